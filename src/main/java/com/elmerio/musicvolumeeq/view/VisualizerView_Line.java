package com.elmerio.musicvolumeeq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elmerio.musicvolumeeq.R;

/**
 * Draws the latest waveform capture as one line across the view. Samples are 8-bit unsigned, so
 * 128 is the centre line, 255 the top and 0 the bottom.
 */
public class VisualizerView_Line extends View {
    protected byte[] mBytes;
    protected float[] mPoints;
    protected Paint mPaint = new Paint();

    public VisualizerView_Line(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2f);
        mPaint.setColor(ContextCompat.getColor(context, R.color.defaultcolor));
    }

    /**
     * May be called off the UI thread, for example from a Visualizer capture callback.
     */
    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
        }
        // Each segment joins sample i to sample i + 1.
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = getWidth() * i / (float) (mBytes.length - 1);
            mPoints[i * 4 + 1] = toY(mBytes[i]);
            mPoints[i * 4 + 2] = getWidth() * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = toY(mBytes[i + 1]);
        }
        canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mPaint);
    }

    float toY(byte sample) {
        return getHeight() / 2f - ((sample & 0xff) - 128) * (getHeight() / 2f) / 128f;
    }
}
