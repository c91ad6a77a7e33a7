/*
 * Drives the VolumnBar dial and VerticalSeekBar with synthetic touch events on laid-out views,
 * checking the angles the dial reports through its listener and the progress the seek bar keeps.
 */
package com.elmerio.musicvolumeeq.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    final Context context = RuntimeEnvironment.getApplication();

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event's down time and event time are both now, with metaState 0; returning
        // onTouchEvent's result lets tests check whether the view consumed the event.
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void size(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void volumnBarTurnsTouchesIntoAClampedStepLimitedSweep() {
        VolumnBar bar = new VolumnBar(context);
        bar.setStartAngle(130);
        bar.setMaxSweepAngle(280);
        bar.setProgress(0);
        final List<Integer> degrees = new ArrayList<>();
        bar.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {
            @Override
            public void onVolumnUpdate(float volumn) {
                // The listener receives a fraction of the 280-degree sweep, and rounding it back
                // to degrees keeps the expected list exact.
                degrees.add(Math.round(volumn * 280));
            }
        });
        size(bar, 200, 200); // centre (100, 100), touches count within 85
        float[][] path = {{60, 100}, {60, 60}, {100, 40}, {140, 60}, {160, 100}, {130, 160}};
        for (float[] point : path) {
            touch(bar, MotionEvent.ACTION_MOVE, point[0], point[1]);
        }
        // Each value is the point's clockwise angle from the +x axis minus the 130 start: (60, 60)
        // lies at 225, giving 95; (130, 160) lies at about 423, giving 293, which ends at 280.
        assertEquals(java.util.Arrays.asList(50, 95, 140, 185, 230, 280), degrees);

        touch(bar, MotionEvent.ACTION_MOVE, 195, 100); // on the ring: ignored
        assertEquals(6, degrees.size());
        touch(bar, MotionEvent.ACTION_MOVE, 60, 100); // a jump over 60 degrees is refused
        // The refused move still calls the listener, repeating the previous 280.
        assertEquals(280, (int) degrees.get(6));

        bar.setProgress(0.2f);
        touch(bar, MotionEvent.ACTION_MOVE, 80, 160); // behind the start clamps to 0
        // Progress 0.2 is 56 degrees, so the drop to 0 stays within the 60-degree step limit.
        assertEquals(0, (int) degrees.get(7));

        bar.setEnable(false);
        // While disabled, the dial still consumes the move but fires no callback.
        assertTrue(touch(bar, MotionEvent.ACTION_MOVE, 60, 100));
        assertEquals(8, degrees.size());
    }

    @Test
    public void verticalSeekBarMapsDragsFromTheTopOnlyPastFiftyPixels() {
        VerticalSeekBar bar = new VerticalSeekBar(context);
        bar.setMax(100);
        bar.setProgress(10);
        size(bar, 40, 400);
        touch(bar, MotionEvent.ACTION_DOWN, 20, 300);
        assertEquals(10, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 20, 260);
        // This move is only 40 px from the down point, so progress stays at 10.
        assertEquals(10, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 20, 100);
        // At y = 100 of 400, the touch is a quarter of the way down, so progress is 100 - 25 = 75.
        assertEquals(75, bar.getProgress());
        bar.setEnabled(false);
        assertFalse(touch(bar, MotionEvent.ACTION_MOVE, 20, 0));
        assertEquals(75, bar.getProgress());
    }
}
