/*
 * Shows a SeekBar vertically by swapping width and height during measuring and size changes, and
 * by rotating the canvas -90 degrees before the normal drawing. A custom touch handler maps the
 * finger's height to progress.
 */
package com.elmerio.musicvolumeeq.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas c) {
        // The rotation plus the shift by -getHeight() moves the horizontal drawing back into the
        // view's bounds, so the start of the bar is at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void onSeekBarChanged() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    float downY = 0;
    float moveY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
            // ACTION_DOWN has no break and falls into ACTION_MOVE, which records moveY equal to
            // downY, so a touch alone never changes progress.
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                int padding = 50;
                // Progress follows the finger only after it has moved more than 50 pixels up or
                // down from where it went down.
                if (moveY - downY > padding || downY - moveY > padding) {
                    // The top of the view gives max and the bottom gives 0: with max 100 and
                    // height 400, y = 100 gives 75.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returns true for every event while enabled, so this view keeps the whole gesture.
        return true;
    }
}
