/*
 * Draws a 30-bar spectrum display in which each bar is a stack of short horizontal segments, and
 * feeds it from Visualizer FFT bytes. setFitData turns the FFT into one magnitude per bar, scales
 * each to a level in mData, and lets bars rise at once but fall one step per call before asking
 * for a redraw. onLayout derives segment size and spacing from the view size, and it must have run
 * for onDraw to place bars, since those sizes and gaps start at zero. changedcolor swaps the three
 * per-bar color arrays that drawCylinder uses for the body, the top segment and the segment below
 * it.
 */
package com.elmerio.musicvolumeeq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.view.View;

public class BaseVisualizerView extends View {
    /**
     * Reference sizes that the segment dimensions are scaled from: DN_SW is the stroke thickness
     * at a height of DN_H, and DN_SL is the segment length at a width of DN_W.
     */
    private static final int DN_W = 480;
    private static final int DN_H = 160;
    private static final int DN_SW = 8;
    private static final int DN_SL = 14;
    private int hgap = 0;
    private int vgap = 0;
    private int levelStep = 0;
    private float strokeWidth = 0;
    private float strokeLength = 0;

    /**
     * onLayout splits the height into MAX_LEVEL + 2 vertical slots.
     */
    protected static final int MAX_LEVEL = 13;
    protected static final int CYLINDER_NUM = 30;
    protected Visualizer mVisualizer = null;
    protected Paint mPaint = null;
    /**
     * Current displayed level of each bar, one entry per bar; setFitData writes it and onDraw
     * reads it.
     */
    protected byte mData[] = new byte[CYLINDER_NUM];
    /**
     * Body, top-segment and second-from-top colors, indexed by bar number, so each array needs
     * CYLINDER_NUM entries.
     */
    private int[] color = new int[]{0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a};
    private int[] color2 = new int[]{0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a};
    private int[] color3 = new int[]{0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a, 0xffffe88a};

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = right - left;
        float height = bottom - top;
        // Example: a 960 by 320 layout gives strokeWidth 16, strokeLength 28, hgap (960 - 840) /
        // 31 = 3 after truncation, and vgap 320 / 15 = 21.
        strokeWidth = DN_SW * (height / DN_H);
        strokeLength = DN_SL * (width / DN_W);
        // hgap shares the width left over after the 30 segments among 31 gaps: one before each bar
        // and one after the last.
        hgap = (int) ((width - (strokeLength * CYLINDER_NUM)) / (CYLINDER_NUM + 1));
        vgap = (int) (height / (MAX_LEVEL + 2));
        // The stroke width set here is the vertical thickness of each horizontal segment line.
        mPaint.setStrokeWidth(strokeWidth);
    }

    public BaseVisualizerView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffd60d25);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Draws one bar from the bottom up, one horizontal segment of strokeLength per level, each one
     * vgap above the last.
     */
    protected void drawCylinder(Canvas canvas, float x, byte level, int index) {
        if (level < 0) {
            level = 0;
        }
        // Two segments are always added, so level 3 shows five segments. At level 0 only two are
        // drawn: the lower takes color3 and the upper color2.
        level += 2;
        float y;
        for (int i = 0; i < level; i++) {
            // The highest segment takes color2, the one below it takes color3, and all lower
            // segments take color.
            if (i == (level - 1)) {
                mPaint.setColor(color2[index]);
            } else if (i == (level - 2)) {
                mPaint.setColor(color3[index]);
            } else {
                mPaint.setColor(color[index]);
            }
            // Segment i sits (i + 1) * vgap above the bottom edge, so the lowest line is one vgap
            // up from the bottom.
            y = getHeight() - (vgap * i) - vgap;
            canvas.drawLine(x, y, x + strokeLength, y, mPaint);
        }
    }

    /**
     * When false, setFitData ignores the FFT and feeds zero magnitudes, so the bars decay.
     */
    boolean mDataEn = true;

    public void enableDataProcess(boolean en) {
        mDataEn = en;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < CYLINDER_NUM; i++) {
            // Bars start half a stroke width plus one gap from the left and step by hgap +
            // strokeLength; with the example layout, bar 0 is at 11 and bar 1 at 42.
            float x = strokeWidth / 2 + hgap + i * (hgap + strokeLength);
            mPaint.setColor(color[i]);
            drawCylinder(canvas, x, mData[i], i);
        }
    }

    /**
     * Values 0 to 4 pick a palette; any other value keeps the current arrays but still redraws. In
     * case 0 the three arrays differ for each bar, while cases 1 to 4 point all three fields at
     * one array, so every segment of a bar has the same color.
     */
    public void changedcolor(int i) {
        switch (i) {
            case 0:
                color = new int[]{0xffff0000, 0xffff4500, 0xffff6347, 0xfffa8072, 0xffff7f50, 0xffffa07a, 0xffd2691e, 0xfff4a460, 0xffffd700, 0xfff0e68c, 0xffeee8aa, 0xff008000, 0xff98fb98, 0xff90ee90, 0xff3cb371, 0xff2e8b57, 0xff40e0d0, 0xff20b2aa, 0xff5f9ea0, 0xff00bfff, 0xff87ceeb, 0xff1e90ff, 0xff4682b4, 0xff1e90ff, 0xff000080, 0xff0000cd, 0xff483d8b, 0xff9370db, 0xff9400d3, 0xff9400d3};
                color2 = new int[]{0x30ff0000, 0x30ff4500, 0x30ff6347, 0x30fa8072, 0x30ff7f50, 0x30ffa07a, 0x30d2691e, 0x30f4a460, 0x30ffd700, 0x30f0e68c, 0x30eee8aa, 0x30008000, 0x3098fb98, 0x3090ee90, 0x303cb371, 0x302e8b57, 0x3040e0d0, 0x3020b2aa, 0x305f9ea0, 0x3000bfff, 0x3087ceeb, 0x301e90ff, 0x304682b4, 0x301e90ff, 0x30000080, 0x300000cd, 0x30483d8b, 0x309370db, 0x309400d3, 0x309400d3};
                color3 = new int[]{0x60ff0000, 0x60ff4500, 0x60ff6347, 0x60fa8072, 0x60ff7f50, 0x60ffa07a, 0x60d2691e, 0x60f4a460, 0x60ffd700, 0x60f0e68c, 0x60eee8aa, 0x60008000, 0x6098fb98, 0x6090ee90, 0x603cb371, 0x602e8b57, 0x6040e0d0, 0x6020b2aa, 0x605f9ea0, 0x6000bfff, 0x6087ceeb, 0x601e90ff, 0x604682b4, 0x601e90ff, 0x60000080, 0x600000cd, 0x60483d8b, 0x609370db, 0x609400d3, 0x609400d3};
                break;
            case 1:
                color = new int[]{0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,};
                color2 = color;
                color3 = color;
                break;
            case 2:
                color = new int[]{0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57};
                color2 = color;
                color3 = color;
                break;
            case 3:
                color = new int[]{0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
                        0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
                        0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
                        0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
                        0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
                        0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,};
                color2 = color;
                color3 = color;
                break;
            case 4:
                color = new int[]{0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,};
                color2 = color;
                color3 = color;
                break;
        }
        invalidate();
    }

    /**
     * Entry 0 of im is the size of fft[1] alone, and each later entry is hypot of the next byte
     * pair, so im holds one magnitude per pair; the loop below uses only the first CYLINDER_NUM
     * entries.
     */
    public void setFitData(Visualizer visualizer, byte[] fft) {
        // Magnitude units per level: a magnitude of 50 gives level 50 / 9 = 5.
        levelStep = 9;
        mVisualizer = visualizer;
        int[] im = new int[fft.length / 2 + 1];
        if (this.mDataEn) {
            im[0] = Math.abs(fft[1]);
            int j = 1;
            for (int i = 2; i < fft.length; ) {
                im[j++] = (int) Math.hypot(fft[i], fft[i + 1]);
                i += 2;
            }
        } else {
            for (int i = 0; i < CYLINDER_NUM; i++) {
                im[i] = 0;
            }
        }

        for (int i = 0; i < CYLINDER_NUM; i++) {
            byte byteLevel = (byte) (Math.abs(im[i]) / levelStep);
            byte originLevel = mData[i];

            // A computed level of zero is replaced by a random 0 or 1, so a silent bar still shows
            // small random movement.
            byteLevel = byteLevel == 0 ? (byte) (Math.random() * 2) : byteLevel;
            // Bars rise straight to a higher level but fall only one level per call: from 7, a new
            // level of 5 gives 6, while from 3 it jumps to 5.
            if (byteLevel > originLevel) {
                mData[i] = byteLevel;
            } else {
                if (originLevel > 0) {
                    mData[i]--;
                }
            }
        }
        // postInvalidate rather than invalidate, so this method can be called from a thread other
        // than the UI thread.
        postInvalidate();
    }
}
