/*
 * Runs the app headlessly and prints its first screen as an indented text tree. start resolves and
 * launches the launcher activity, drains the main looper, and then hands the window's decor view
 * to print. print walks the hierarchy depth first and writes out only the shown views that carry
 * an id or some text.
 */
package com.elmerio.musicvolumeeq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The start command (README): finds the launcher activity through the manifest, creates it with
 * its application, lets it lay out and prints each shown view's id and text. Robolectric is the
 * host; the device values it lacks come from DeviceEqualizer and DeviceVisualizer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to this package keeps the launcher activities of other installed
        // packages out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If the manifest declares no launcher activity, get(0) throws and the run fails here.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Runs work the activity posted during its first second, so delayed setup appears on
        // screen.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Screen of " + activityClass.getName() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only positive ids are looked up, which excludes View.NO_ID.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Views with neither an id nor text are not printed and add no indent, so their children
        // print at the parent's level.
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text == null || text.length() == 0 ? "" : " \"" + text + "\""));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
