/*
 * Runs MainActivity as a user would and checks that its effects, saved settings, screens,
 * notification, ads and back handling behave as expected. setUp installs an ExitRecorder as the
 * BaseApplication singleton, and the activity fills in that object's effects, so the tests read
 * the equalizer, bass boost, virtualizer and visualizer from app. Robolectric's main looper is
 * paused, so most user actions are followed by idle so that posted work runs before the
 * assertions.
 */
package com.elmerio.musicvolumeeq.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.bean.Effect;
import com.elmerio.musicvolumeeq.manage.SaveManage;
import com.elmerio.musicvolumeeq.view.VisualizerView;
import com.elmerio.musicvolumeeq.view.VisualizerView_Line;
import com.elmerio.musicvolumeeq.widgets.VerticalSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App jobs from the launcher start: MainActivity created by Robolectric with the manifest's
 * application, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Records exit() instead of killing the test's process. */
    static class ExitRecorder extends BaseApplication {
        int exits = 0;

        @Override
        public void exit() {
            exits++;
        }
    }

    /**
     * The singleton that the activity's screens use; the asserts on app.equalizer after start
     * depend on it.
     */
    ExitRecorder app;
    Context context;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = new ExitRecorder();
        // Setting the private static field directly makes BaseApplication.getInstance return the
        // recorder, so the activity never builds its own object.
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, app);
        // This is the manifest's application, a different object from app, and it is used for
        // preferences and system services.
        context = RuntimeEnvironment.getApplication();
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Gives the fragments and other posted startup work one second to run.
        idle(1000);
        return activity;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds views in the equalizer screen, which is shown at start.
     */
    private <T extends View> T custom(int id) {
        return activity.customFragment.getView().findViewById(id);
    }

    /**
     * Finds views in the visualizer screen, whose view exists even while it is hidden.
     */
    private <T extends View> T vis(int id) {
        return activity.visFragment.getView().findViewById(id);
    }

    private short band(int band) {
        return app.equalizer.getBandLevel((short) band);
    }

    /**
     * Selecting a spinner row only posts the selection callback, so the short idle is what applies
     * the preset.
     */
    private void select(int row) {
        AppCompatSpinner spinner = custom(R.id.spinner);
        spinner.setSelection(row);
        idle(100);
    }

    @Test
    public void startShowsTheEqualizerScreenWithTheEffectsOnSessionZero() {
        start();
        assertTrue(activity.customFragment.isAdded());
        assertTrue(activity.visFragment.isAdded());
        assertTrue(activity.customFragment.getView().isShown());
        assertFalse(activity.visFragment.getView().isShown());
        assertNotNull(app.equalizer);
        assertNotNull(app.bassBoost);
        assertNotNull(app.virtualizer);
        assertNotNull(app.visualizer);
        // Both values come from DeviceEqualizer's five bands and its minimum level.
        assertEquals(-1500, app.minEqualizer);
        assertEquals(5, app.bands);
    }

    @Test
    public void bandLabelsShowTheCentreFrequencies() {
        start();
        // Labels come from the milliHertz centres: 60000 gives 60 Hz, and 3600000 is 3600 Hz,
        // which is shown as whole kilohertz, "3k".
        assertEquals("60HZ", ((TextView) custom(R.id.eqtext1)).getText().toString());
        assertEquals("910HZ", ((TextView) custom(R.id.eqtext3)).getText().toString());
        assertEquals("3k HZ", ((TextView) custom(R.id.eqtext4)).getText().toString());
        assertEquals("14k HZ", ((TextView) custom(R.id.eqtext5)).getText().toString());
    }

    @Test
    public void movingABandBarSetsThatBandShiftedByTheMinimum() {
        start();
        VerticalSeekBar bar = custom(R.id.seekbar910);
        // Bar range = max level - min level = 1500 - (-1500) = 3000.
        assertEquals(3000, bar.getMax());
        // Progress 2500 sets the band to 2500 + (-1500) = 1000.
        bar.setProgress(2500);
        assertEquals(1000, band(2));
        ((VerticalSeekBar) custom(R.id.seekbar14k)).setProgress(0);
        assertEquals(-1500, band(4));
    }

    @Test
    public void equalizerSwitchSavesDisablesAndReappliesTheStoredPreset() {
        start();
        CheckBox open = custom(R.id.equalizerOpen);
        assertTrue(open.isChecked());
        select(3); // Rock: 80 70 45 70 80 percent of the 3000 range
        // Switching off stores false and disables the equalizer.
        open.performClick();
        assertFalse(SaveManage.getCustomEffect(activity));
        assertFalse(app.equalizer.getEnabled());
        ((VerticalSeekBar) custom(R.id.seekbar60)).setProgress(0);
        open.performClick();
        assertTrue(SaveManage.getCustomEffect(activity));
        assertTrue(app.equalizer.getEnabled());
        // Switching on re-applies the stored Rock preset: 80% of 3000 is 2400, minus 1500 gives
        // 900, and 45% gives 1350 - 1500 = -150.
        assertEquals(900, band(0));
        assertEquals(-150, band(2));
    }

    @Test
    public void choosingAPresetMovesTheBarsAppliesAndStoresItAndHighlightsIt() {
        start();
        select(3);
        assertEquals(3, SaveManage.getEffectposition(activity));
        // 2400 and 1350 are the 80% and 45% Rock values expressed as bar progress.
        assertEquals(2400, ((VerticalSeekBar) custom(R.id.seekbar60)).getProgress());
        assertEquals(1350, ((VerticalSeekBar) custom(R.id.seekbar910)).getProgress());
        assertEquals(900, band(0));
        assertEquals(600, band(1));
        assertEquals(-150, band(2));
        AppCompatSpinner spinner = custom(R.id.spinner);
        // the chosen preset is copied to the front
        assertEquals(10, spinner.getAdapter().getCount());
        assertEquals(context.getString(R.string.rock), ((Effect) spinner.getAdapter().getItem(0)).getName());
        // The copy at row 0 and the preset's own row take the highlight colour; other rows are
        // grey.
        int highlight = ContextCompat.getColor(activity, R.color.defaultcolor);
        assertEquals(highlight, textColor(spinner, 0));
        assertEquals(highlight, textColor(spinner, 3));
        assertEquals(Color.parseColor("#969696"), textColor(spinner, 2));
        // choosing the copy at row 0 keeps the stored preset at the front
        select(0);
        assertEquals(3, SaveManage.getEffectposition(activity));
        assertEquals(context.getString(R.string.rock), ((Effect) spinner.getAdapter().getItem(0)).getName());
        assertEquals(900, band(0));
    }

    private static int textColor(AppCompatSpinner spinner, int row) {
        return ((TextView) spinner.getAdapter().getView(row, null, spinner)).getCurrentTextColor();
    }

    private AlertDialog openSaveDialog() {
        custom(R.id.savecustom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void savingACustomEffectPutsTheBarsFirstInTheList() {
        start();
        select(7); // Metal, so the stored position is not row 0's
        ((VerticalSeekBar) custom(R.id.seekbar60)).setProgress(1500);
        ((VerticalSeekBar) custom(R.id.seekbar14k)).setProgress(2999);
        AlertDialog dialog = openSaveDialog();
        ((EditText) dialog.findViewById(R.id.inputplayname)).setText("Mine");
        // The positive button saves the effect, and the idle runs the selection it posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        List<Effect> saved = SaveManage.getneweffectJson(activity, 0);
        assertEquals(1, saved.size());
        assertEquals("Mine", saved.get(0).getName());
        // stored as bar progress: 50 % and 99 % of the 3000 range
        assertEquals(1500, saved.get(0).getEffect1());
        assertEquals(2970, saved.get(0).getEffect5());
        AppCompatSpinner spinner = custom(R.id.spinner);
        // The new effect is inserted ahead of the presets at row 1, and row 0 holds the selected
        // copy.
        assertEquals("Mine", ((Effect) spinner.getAdapter().getItem(1)).getName());
        // the new effect is the selected first row, on the bars and the equalizer, and stored
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals("Mine", ((Effect) spinner.getAdapter().getItem(0)).getName());
        assertEquals(1500, ((VerticalSeekBar) custom(R.id.seekbar60)).getProgress());
        // The band gets the stored progress, not the bar's earlier 2999: 2970 - 1500 = 1470.
        assertEquals(1470, band(4));
        // Starting a second activity checks that the saved effect and its bars come back from
        // storage.
        activity.finish();
        start();
        assertEquals("Mine", ((Effect) ((AppCompatSpinner) custom(R.id.spinner)).getAdapter().getItem(0)).getName());
        assertEquals(2970, ((VerticalSeekBar) custom(R.id.seekbar14k)).getProgress());
    }

    @Test
    public void anEmptyEffectNameShowsAToastAndSavesNothing() {
        start();
        AlertDialog dialog = openSaveDialog();
        // Pressing save with the name field left empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(context.getString(R.string.cantnull), ShadowToast.getTextOfLatestToast());
        assertTrue(SaveManage.getneweffectJson(activity, 0).isEmpty());
    }

    /** A drag inside the knob's button, left of the centre: 180 - 130 = 50 degrees of 280. */
    private static void dragLeftOfCentre(View knob) {
        // Twenty pixels left of centre, on the horizontal midline, which lands inside the knob's
        // button.
        float x = knob.getWidth() / 2f - 20;
        float y = knob.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The move sets the angle and the up commits it; the tests expect no down event to be
        // needed.
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bassBoostKnobAppliesAndSavesTheStrength() {
        start();
        dragLeftOfCentre(custom(R.id.bassboost));
        // 50 degrees of 280 is 0.1786 of the 1000 strength range, truncated to 178.
        assertEquals(178, app.bassBoost.getRoundedStrength());
        assertEquals(178, SaveManage.getBassboostValues(activity));
        ((CheckBox) custom(R.id.bassboostOpen)).performClick();
        assertFalse(SaveManage.getBassboost(activity));
        assertFalse(app.bassBoost.getEnabled());
    }

    @Test
    public void savedBassBoostIsRestoredAtStart() {
        // A stored strength is enough for start to enable bass boost with that strength.
        SaveManage.setBassboostValues(context, 500);
        start();
        assertTrue(app.bassBoost.getEnabled());
        assertEquals(500, app.bassBoost.getRoundedStrength());
    }

    @Test
    public void virtualizerKnobAppliesSavesAndIsRestored() {
        start();
        dragLeftOfCentre(custom(R.id.virtualizer));
        assertEquals(178, app.virtualizer.getRoundedStrength());
        assertEquals(178, SaveManage.getVirtualizerValues(activity));
        CheckBox open = custom(R.id.virtualizertOpen);
        open.performClick();
        assertFalse(app.virtualizer.getEnabled());
        // Changes the stored value while the effect is off; switching back on must read 420 from
        // storage.
        SaveManage.setVirtualizerValues(activity, 420);
        open.performClick();
        idle(500);
        assertTrue(app.virtualizer.getEnabled());
        assertEquals(420, app.virtualizer.getRoundedStrength());
    }

    @Test
    public void playButtonOpensTheMusicPlayer() {
        start();
        custom(R.id.gotoPlay).performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playButtonFallsBackToTheMusicAppCategory() {
        start();
        // With activity checking on, starting an intent that nothing resolves throws. The
        // music-player action therefore fails and only the registered app-music category can
        // succeed.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent music = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "com.example.player.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(music, player);
        // The visualizer screen has its own play button, so it is shown before the click.
        activity.gotoVis();
        idle(100);
        vis(R.id.gotoPlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_APP_MUSIC));
    }

    @Test
    public void screensAreShownAndHiddenNotReplaced() {
        start();
        // Going to the visualizer must hide the equalizer screen, not remove it.
        custom(R.id.gotovis).performClick();
        idle(100);
        assertTrue(activity.visFragment.getView().isShown());
        assertTrue(activity.customFragment.isHidden());
        vis(R.id.gotoCustom).performClick();
        idle(100);
        assertTrue(activity.customFragment.getView().isShown());
        assertTrue(activity.visFragment.isHidden());
        // Switching back and forth adds no fragments.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedActivityKeepsItsTwoRestoredScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        // After recreation the restored fragments are reused instead of new ones being added next
        // to them.
        activity = controller.recreate().get();
        idle(1000);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        activity.gotoVis();
        idle(100);
        assertTrue(activity.visFragment.getView().isShown());
        assertTrue(activity.customFragment.isHidden());
    }

    @Test
    public void volumeBarFollowsAndSetsTheMusicStream() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Set before start, so the bar must read the current stream volume when it is created.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        start();
        VerticalSeekBar sound = vis(R.id.sound);
        // The bar's range is the stream's own maximum, whatever the shadow reports.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), sound.getMax());
        assertEquals(4, sound.getProgress());
        sound.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void visualizerDrawsCapturesAndTopNextSwapTheViews() {
        start();
        activity.gotoVis();
        idle(100);
        LinearLayout layout = vis(R.id.addVisLayout);
        assertTrue(layout.getChildAt(0) instanceof VisualizerView);
        ShadowVisualizer visualizer = Shadow.extract(app.visualizer);
        final byte[] first = {40};
        // Each capture fills the waveform with first, first + 1, first + 2, and so on.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    waveform[i] = (byte) (first[0] + i);
                }
                return 0;
            }
        });
        // The first capture draws, and the bars stay visible.
        visualizer.triggerDataCapture();
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
        // the same first sample again hides the bars
        visualizer.triggerDataCapture();
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());

        // top replaces the bar view with the line view, and the layout still holds one child.
        vis(R.id.top).performClick();
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof VisualizerView_Line);
        visualizer.triggerDataCapture();
        vis(R.id.next).performClick();
        assertTrue(layout.getChildAt(0) instanceof VisualizerView);
        // A different first sample after the repeat makes the bars visible again.
        first[0] = 90;
        visualizer.triggerDataCapture();
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
    }

    @Test
    public void leavingTheVisualizerScreenStopsItsCaptureEvenBeforeItsViewIsAdded() {
        start();
        // Removes the visualizer screen before it is ever shown; capture must stop anyway.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.visFragment).commitNow();
        assertFalse(app.visualizer.getEnabled());
        // A second activity going through its full lifecycle must not re-enable capture.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle(1000);
        assertFalse(app.visualizer.getEnabled());
    }

    @Test
    public void settingsButtonOpensTheSettingScreen() {
        start();
        activity.activityMainBinding.gotosetting.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void settingScreenSwitchesSaveAndActAndExitAndBackWork() {
        start();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox notification = setting.findViewById(R.id.statbarOnOff);
        CheckBox ear = setting.findViewById(R.id.earAutoStartOnOff);
        assertTrue(notification.isChecked());
        assertTrue(ear.isChecked());
        notification.performClick();
        assertFalse(SaveManage.getNotification(setting));
        // Turning the switch off cancels the posted notification, and turning it on posts it
        // again.
        assertEquals(0, shadowOf(notifications()).size());
        notification.performClick();
        assertTrue(SaveManage.getNotification(setting));
        assertEquals(1, shadowOf(notifications()).size());
        ear.performClick();
        assertFalse(SaveManage.getEarautostart(setting));
        // exit is routed to the recorder, and the setting screen itself stays open.
        setting.findViewById(R.id.exit).performClick();
        assertEquals(1, app.exits);
        setting.findViewById(R.id.backtext).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notificationOpensTheAppAndItsCloseButtonExits() throws Exception {
        start();
        // The notification is posted under this fixed id.
        assertNotNull(shadowOf(notifications()).getNotification(666));
        PendingIntent open = shadowOf(notifications()).getNotification(666).contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result shows that
        // the notification registered this close broadcast with request code 5.
        PendingIntent close = PendingIntent.getBroadcast(activity, 5, new Intent("noticeeffectBroad"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(close);
        close.send();
        idle(10);
        assertEquals(1, app.exits);
        // the close button still works once the activity is gone
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        close.send();
        idle(10);
        assertEquals(2, app.exits);
    }

    @Test
    public void notificationIsNotPostedWhenSwitchedOff() {
        SaveManage.setNotification(context, false);
        start();
        assertNull(shadowOf(notifications()).getNotification(666));
    }

    @Test
    public void giftButtonShowsLoadingThenAnInterstitial() {
        start();
        // The loading overlay shown while the gift button waits for an interstitial.
        View overlay = activity.activityMainBinding.lotteryLayout;
        activity.activityMainBinding.lotteryBtn.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Loading...", activity.activityMainBinding.loadingText.getText().toString());
        // After three seconds the overlay is gone and no toast was shown, meaning an ad was shown.
        idle(3000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftButtonSaysNoResourceWhenNoAdCanShow() {
        // With ads switched off, the gift button ends with the no-resource toast.
        context.getSharedPreferences("BrateLioConfig", Context.MODE_PRIVATE).edit().putString("admob", "off").commit();
        start();
        activity.activityMainBinding.lotteryBtn.performClick();
        idle(3000);
        assertEquals("No Resource, try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToRateAndRateOpensTheStorePageAndStays() {
        start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.elmerio.musicvolumeeq", store.getDataString());
        // Waiting past the back delay shows that rating keeps the task in front.
        idle(3000);
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // once rated, back shows no dialog and goes straight to the background
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        // After rating, back moves the task to the background once the delay has passed.
        idle(2000);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backThenExitLeadsToTheBackground() {
        // A zero interval lets the exit interstitial show straight after start.
        context.getSharedPreferences("BrateLioConfig", Context.MODE_PRIVATE).edit().putString("adinterval", "0").commit();
        start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(3000);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(View.GONE, activity.activityMainBinding.lotteryLayout.getVisibility());
    }

    @Test
    public void optionsMenuInflates() {
        start();
        // A PopupMenu supplies a Menu object to call onCreateOptionsMenu with outside the action
        // bar.
        assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.activityMainBinding.toolbar).getMenu()));
    }
}
