/*
 * Checks Effect's percentage scaling, the SaveManage settings and JSON effect list, and
 * BaseApplication's equalizer setup, all through Robolectric's application context. Each test
 * starts from empty preferences, and the default checks depend on that.
 */
package com.elmerio.musicvolumeeq;

import android.content.Context;

import com.elmerio.musicvolumeeq.activity.MainActivity;
import com.elmerio.musicvolumeeq.base.BaseApplication;
import com.elmerio.musicvolumeeq.bean.Effect;
import com.elmerio.musicvolumeeq.manage.SaveManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectsAndSavingTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void effectScalesPercentagesOfTheRangeAndTruncates() {
        // Range 1499 with percentages 33, 0, 100, 50 and 1 gives 1499*33/100 = 494.67, stored as
        // 494, and 1499*1/100 = 14.99, stored as 14, so the division truncates.
        Effect effect = new Effect("x", 1499, 33, 0, 100, 50, 1);
        assertEquals(494, effect.getEffect1());
        assertEquals(0, effect.getEffect2());
        assertEquals(1499, effect.getEffect3());
        assertEquals(749, effect.getEffect4());
        assertEquals(14, effect.getEffect5());
        // The six-argument form stores its five values as given, with no scaling.
        assertEquals(10, new Effect("y", 10, 20, 30, 40, 50).getEffect1());
    }

    @Test
    public void settingsSurviveAndDefaultAsTheCodeSays() {
        // These are the values read back when nothing has been stored yet.
        assertTrue(SaveManage.getNotification(context));
        assertTrue(SaveManage.getCustomEffect(context));
        assertEquals(0, SaveManage.getBassboostValues(context));
        assertEquals(0, SaveManage.getEffectposition(context));
        SaveManage.setNotification(context, false);
        SaveManage.setVirtualizerValues(context, 321);
        SaveManage.setEffectposition(context, 4);
        assertFalse(SaveManage.getNotification(context));
        assertEquals(321, SaveManage.getVirtualizerValues(context));
        assertEquals(4, SaveManage.getEffectposition(context));
    }

    @Test
    public void effectListRoundTripsAsJsonNewestFirst() {
        // The stored list is a then b; adding c puts it at the front, giving c, a, b.
        SaveManage.setEffecttoJson(context, Arrays.asList(new Effect("a", 1, 2, 3, 4, 5), new Effect("b", 6, 7, 8, 9, 10)));
        SaveManage.setnewEffectJson(context, new Effect("c", 11, 12, 13, 14, 15));
        List<Effect> effects = SaveManage.getneweffectJson(context, 3000);
        assertEquals(3, effects.size());
        assertEquals("c", effects.get(0).getName());
        assertEquals("a", effects.get(1).getName());
        assertEquals(5, effects.get(1).getEffect5());
        assertEquals(6, effects.get(2).getEffect1());
    }

    @Test
    public void aMalformedThirdEntryKeepsTheFirstTwo() {
        // Writes the raw JSON under the preference key the list is read from. Entry c has only two
        // of the five values.
        context.getSharedPreferences("musicvolumeeq", Context.MODE_PRIVATE).edit().putString("JsoneffectFlag",
                "{\"JsoneffectArray\":[{\"jsoneffecttitleFlag\":\"a\",\"JsonFiveArray\":[1,2,3,4,5]},"
                        + "{\"jsoneffecttitleFlag\":\"b\",\"JsonFiveArray\":[6,7,8,9,10]},"
                        + "{\"jsoneffecttitleFlag\":\"c\",\"JsonFiveArray\":[1,2]},"
                        + "{\"jsoneffecttitleFlag\":\"d\",\"JsonFiveArray\":[1,2,3,4,5]}]}").commit();
        List<Effect> effects = SaveManage.getneweffectJson(context, 0);
        // Reading stops at the malformed entry, so d after it is lost as well as c.
        assertEquals(2, effects.size());
        assertEquals("b", effects.get(1).getName());
    }

    @Test
    public void startPutsTheEffectsOnTheManifestsApplication() {
        // A full activity setup is what creates the effects on the application object.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(((BaseApplication) context).equalizer);
    }

    @Test
    public void setEqualizerShiftsByTheMinimumAndChecksTheLength() throws Exception {
        // Clearing the static singleton makes getInstance build a fresh application object instead
        // of reusing one left by another test.
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseApplication app = BaseApplication.getInstance();
        app.init(context);
        // Each value is shifted by the minimum level, -1500: 0 gives -1500, 1500 gives 0, 3000
        // gives 1500, 100 gives -1400 and 2000 gives 500.
        app.setEqualizer(new int[]{0, 1500, 3000, 100, 2000});
        assertEquals(-1500, app.equalizer.getBandLevel((short) 0));
        assertEquals(0, app.equalizer.getBandLevel((short) 1));
        assertEquals(1500, app.equalizer.getBandLevel((short) 2));
        assertEquals(-1400, app.equalizer.getBandLevel((short) 3));
        assertEquals(500, app.equalizer.getBandLevel((short) 4));
        // An array whose length differs from the five bands is ignored, so band 0 keeps -1500.
        app.setEqualizer(new int[]{3000, 3000, 3000});
        assertEquals(-1500, app.equalizer.getBandLevel((short) 0));
        // While the equalizer is disabled, a full array is also ignored.
        app.equalizer.setEnabled(false);
        app.setEqualizer(new int[]{3000, 3000, 3000, 3000, 3000});
        assertEquals(-1500, app.equalizer.getBandLevel((short) 0));
    }
}
