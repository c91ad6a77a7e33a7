/*
 * Checks, under Robolectric, how the bar and base visualizer views turn an FFT byte capture into
 * column levels: the first call sets the levels, and a second call with smaller input lowers each
 * level by exactly one rather than dropping to the new value.
 */
package com.elmerio.musicvolumeeq.view;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VisualizerViewsTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** fft[1] alone, then every real/imaginary pair (re, im). */
    private static byte[] capture(int length, int first, int re, int im) {
        byte[] fft = new byte[length];
        fft[1] = (byte) first;
        // The length must be even, or the last fft[i + 1] write runs past the end; fft[0] is left
        // at zero.
        for (int i = 2; i < length; i += 2) {
            fft[i] = (byte) re;
            fft[i + 1] = (byte) im;
        }
        return fft;
    }

    @Test
    public void columnsJumpUpAndFallOneLevelACall() {
        // bar view: magnitude / 5 over 9 columns
        VisualizerView bars = new VisualizerView(context, 720, 1080);
        bars.setFitData(null, capture(32, 100, 30, 40));
        // Here fft[1] = 100 gives column 0 a level of 100/5 = 20, and each (30, 40) pair has
        // magnitude 50, which gives 50/5 = 10.
        assertEquals(20, bars.mData[0]);
        assertEquals(10, bars.mData[8]);
        bars.setFitData(null, capture(32, 10, 6, 8));
        assertEquals(19, bars.mData[0]);
        assertEquals(9, bars.mData[8]);

        // base view: magnitude / 9 over 30 columns
        BaseVisualizerView base = new BaseVisualizerView(context);
        base.setFitData(null, capture(64, 90, 60, 80));
        assertEquals(10, base.mData[0]);
        // The (60, 80) pair has magnitude 100, and 100/9 truncates to 11.
        assertEquals(11, base.mData[29]);
        base.setFitData(null, capture(64, 90, 6, 8));
        assertEquals(9, base.mData[0]); // an equal level falls too
        assertEquals(10, base.mData[29]);
    }
}
