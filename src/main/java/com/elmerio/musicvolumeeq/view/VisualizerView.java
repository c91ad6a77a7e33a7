/*
 * Segmented-bar spectrum display like BaseVisualizerView, but with 9 bars of up to 24 slots and
 * one paint color for every segment. The constructor sets the reference sizes from the width and
 * height it is given, and onLayout scales the stroke size and spacing from them. setFitData turns
 * Visualizer FFT bytes into levels in mData that rise at once and fall one step per call, then
 * requests a redraw.
 */
package com.elmerio.musicvolumeeq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elmerio.musicvolumeeq.R;

import timber.log.Timber;

public class VisualizerView extends View {
    /**
     * These reference sizes are static and the constructor rewrites them, so the last
     * VisualizerView built sets them for every instance.
     */
    private static int DN_W = 720;
    private static int DN_H = 1080;
    private static int DN_SW = 2 * 12;
    private static int DN_SL = 14;
    private int hgap = 0;
    private int vgap = 0;
    private int levelStep = 0;
    private float strokeWidth = 0;
    private float strokeLength = 0;

    protected static final int MAX_LEVEL = 24;
    protected static final int CYLINDER_NUM = 9;
    protected Visualizer mVisualizer = null;
    protected Paint mPaint = null;
    protected byte mData[] = new byte[CYLINDER_NUM];

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = right - left;
        float height = bottom - top;
        strokeWidth = DN_SW * (height / DN_H);
        strokeLength = DN_SL * (width / DN_W);
        hgap = (int) ((width - (strokeLength * CYLINDER_NUM)) / (CYLINDER_NUM + 1));
        vgap = (int) (height / (MAX_LEVEL + 2));

        mPaint.setStrokeWidth(strokeWidth);
    }

    public VisualizerView(Context context, int width, int height) {
        super(context);
        DN_W = width;
        DN_H = height;
        // Example: width 720 and height 1080 give DN_SL 20 and DN_SW 1080 / 24 - 10 = 35. If the
        // layout then matches those sizes, strokeWidth is 35, strokeLength 20, hgap (720 - 180) /
        // 10 = 54 and vgap 1080 / 26 = 41.
        DN_SL = width / 36;
        Timber.e("小格子的宽:" + width / CYLINDER_NUM + ".." + DN_SL + ".." + width);
        DN_SW = (height / MAX_LEVEL) - 10;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.defaultcolor));
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Unlike the base view, no extra segments are added, so a level of 0 draws nothing; each
     * segment is DN_SL long rather than strokeLength.
     */
    protected void drawCylinder(Canvas canvas, float x, byte level) {
        //get x of each line location for draw
        //get level for the height of each line
        if (level < 0) {
            level = 0;
        }
        float y;
        for (int i = 0; i < level; i++) {
            y = getHeight() - (vgap * i) - vgap;
            canvas.drawLine(x, y, x + DN_SL, y, mPaint);
        }
    }

    boolean mDataEn = true;

    public void enableDataProcess(boolean en) {
        mDataEn = en;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < CYLINDER_NUM; i++) {
            float x = strokeWidth / 2 + hgap + i * (hgap + strokeLength);
            drawCylinder(canvas, x, mData[i]);
        }
    }

    public void setFitData(Visualizer visualizer, byte[] fft) {
        // A magnitude of 50 gives level 10 here; a zero level becomes a random 0 or 1, and bars
        // fall one level per call.
        levelStep = 5;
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

            byteLevel = byteLevel == 0 ? (byte) (Math.random() * 2) : byteLevel;
            if (byteLevel > originLevel) {
                mData[i] = byteLevel;
            } else {
                if (originLevel > 0) {
                    mData[i]--;
                }
            }
        }
        postInvalidate();
    }
}
