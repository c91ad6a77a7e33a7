/*
 * Draws a round volume knob made of three layers: a progress wedge clipped from one drawable, a
 * button drawable inside a ring, and an indicator drawable rotated by the current angle. onMeasure
 * fixes the radius, the centre and origin-centred rects, and onDraw moves the origin to the centre
 * before drawing. Touch moves inside the button become sweepAngle, the angle past startAngle,
 * clamped to 0..maxSweepAngle. Each handled move is reported to the listener as sweepAngle /
 * maxSweepAngle, a fraction from 0 to 1, while setProgress sets the angle from such a fraction
 * without notifying.
 */
package com.elmerio.musicvolumeeq.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VolumnBar extends View {
    private boolean enabled = true;
    private int padding = 0;
    // width of the dial ring around the button
    private int ringWidth = 15;
    private int radius = 0;
    private float centerX = 0;
    private float centerY = 0;
    private Drawable invalidateProgressDrawable = null;
    private Drawable validateProgressDrawable = null;
    private Path progressPath = new Path();
    /**
     * Angles are in degrees, measured clockwise from the positive x axis because screen y grows
     * downward; the wedge starts at startAngle and covers sweepAngle degrees.
     */
    private int startAngle = 130;
    private int sweepAngle = 150;
    /**
     * Previous sweepAngle, used in handleTouch to refuse jumps of more than 60 degrees.
     */
    private int lastSweepAngle = sweepAngle;
    private int maxSweepAngle = 280;
    private int unusedZero = 0;
    private int unusedTwenty = 20;

    private Drawable normalButtonDrawable = null;
    private Drawable pressedButtonDrawable = null;

    /**
     * buttonRect and boundsRect are centred on (0, 0), which matches the canvas after onDraw
     * translates it to the view centre.
     */
    private Rect buttonRect = new Rect();

    private Drawable indicatorDrawable = null;
    private Drawable invalidateIndicatorDrawable = null;

    private Drawable unusedDrawable = null;

    private boolean touching = false;

    private Rect boundsRect = new Rect();
    private RectF boundsRectF = new RectF();

    private OnVolumnBarRotatedListener rotatedListener = null;

    public VolumnBar(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public VolumnBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Forces a software layer on API levels above HONEYCOMB_MR2, so all drawing goes through
        // the software canvas, including the clipPath of the progress wedge.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Returns the point on the circle of the current radius at the given angle, relative to the
     * centre; with y growing downward, the angle runs clockwise.
     */
    private PointF toPoint(double angle) {
        double angleAtPI = Math.toRadians(angle);

        double x = radius * Math.cos(angleAtPI);
        double y = radius * Math.sin(angleAtPI);

        return new PointF((float) x, (float) y);
    }

    private void handleTouch(float x, float y) {
        // when click the button
        if (touchDistance(x, y) < radius - ringWidth) {
            touching = true;
            // touchAngle gives the angle to the horizontal, 0 to 90 degrees. Each quadrant turns
            // it into a clockwise screen angle and subtracts startAngle, adding 360 on the right
            // so the result stays positive. With startAngle 130, straight above gives 180 - 130 +
            // 90 = 140, horizontally right gives 230 and straight below gives -40.
            float angleF = 0;
            if (y < centerY) {
                if (x > centerX) {
                    angleF = 360 - startAngle - touchAngle(x, y);
                } else {
                    angleF = 180 - startAngle + touchAngle(x, y);
                }
            } else {
                if (x > centerX) {
                    angleF = 360 - startAngle + touchAngle(x, y);
                } else {
                    angleF = 180 - startAngle - touchAngle(x, y);
                }
            }
            lastSweepAngle = sweepAngle;
            sweepAngle = (int) (angleF + 0.5f);
            sweepAngle = sweepAngle > maxSweepAngle ? maxSweepAngle
                    : sweepAngle;
            // Negative results, such as the -40 straight below the centre, clamp to 0.
            sweepAngle = sweepAngle < 0 ? 0 : sweepAngle;
            // A jump of more than 60 degrees, such as dragging across the bottom gap from 270 to
            // 0, is refused and the old angle is kept.
            if (Math.abs(sweepAngle - lastSweepAngle) > 60) {
                sweepAngle = lastSweepAngle;
            }

            // invoke the listener
            if (rotatedListener != null) {
                // Example: sweepAngle 140 with maxSweepAngle 280 reports 0.5. The listener is
                // called even when the jump was refused and the angle did not change.
                rotatedListener.onVolumnUpdate((float) sweepAngle / maxSweepAngle);
            }

            invalidate();
        }
    }

    /**
     * Builds a wedge from the centre out of the arc from startAngle over sweepAngle and lines from
     * the origin to both arc ends. It then clips to the wedge and draws the progress drawable over
     * the full circle bounds, so only the swept part shows.
     */
    private void drawValidateProgress(Canvas canvas) {
        if (validateProgressDrawable == null || boundsRect.isEmpty()) {
            return;
        }
        validateProgressDrawable.setBounds(boundsRect);

        // save and restore keep the clip from affecting the button and indicator drawn after it.
        canvas.save();
        progressPath.reset();
        progressPath.addArc(boundsRectF, startAngle, sweepAngle);
        progressPath.moveTo(0, 0);
        PointF point = toPoint(startAngle);
        progressPath.lineTo(point.x, point.y);
        point = toPoint(startAngle + sweepAngle);
        progressPath.lineTo(point.x, point.y);
        progressPath.close();

        canvas.clipPath(progressPath);

        validateProgressDrawable.setBounds(boundsRect);
        validateProgressDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Takes the asin of the vertical offset over the distance, in degrees, so the result is 0 to
     * 90 in every quadrant.
     */
    private float touchAngle(float x, float y) {
        float distance = touchDistance(x, y);
        return (float) Math.toDegrees(Math.asin(Math.abs(y - centerY)
                / distance));
    }

    private void drawNormalButton(Canvas canvas) {
        if (normalButtonDrawable == null || buttonRect.isEmpty()) {
            return;
        }
        canvas.save();

        normalButtonDrawable.setBounds(buttonRect);
        normalButtonDrawable.draw(canvas);
        canvas.restore();
    }

    private float touchDistance(float x, float y) {
        return (float) Math.sqrt(Math.pow(x - centerX, 2)
                + Math.pow(y - centerY, 2));
    }

    private void drawPressedButton(Canvas canvas) {
        if (pressedButtonDrawable == null || buttonRect.isEmpty()) {
            return;
        }
        canvas.save();

        pressedButtonDrawable.setBounds(buttonRect);
        pressedButtonDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas) {
        if (indicatorDrawable == null || buttonRect.isEmpty()) {
            return;
        }
        canvas.save();

        indicatorDrawable.setBounds(buttonRect);
        // The indicator turns about the centre by sweepAngle alone; startAngle is not added.
        canvas.rotate(sweepAngle);
        indicatorDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawInvalidateIndicator(Canvas canvas) {
        if (invalidateIndicatorDrawable == null || buttonRect.isEmpty()) {
            return;
        }
        canvas.save();
        invalidateIndicatorDrawable.setBounds(buttonRect);
        canvas.rotate(sweepAngle);
        invalidateIndicatorDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything after this draws with the view centre as (0, 0), in this order: the wedge,
        // then the button, then the indicator on top.
        canvas.translate(centerX, centerY);
        // progress
        if (enabled) {
            drawValidateProgress(canvas);
        }

        // button
        if (touching && enabled) {
            drawPressedButton(canvas);
        } else {
            drawNormalButton(canvas);
        }

        // indicator
        if (enabled) {
            drawIndicator(canvas);
        } else {
            drawInvalidateIndicator(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        final int min = Math.min(width, height);

        setMeasuredDimension(width, height);

        // The radius comes from the shorter side, so the knob fits a non-square view and is
        // centred in it.
        radius = min / 2 - padding;
        centerX = width / 2;
        centerY = height / 2;
        boundsRect.set(-radius, -radius, radius, radius);
        boundsRectF.set(boundsRect);
        // The button sits ringWidth inside the outer circle, which leaves a ring where the
        // progress wedge shows around it.
        buttonRect.set(-radius + ringWidth, -radius + ringWidth, radius
                - ringWidth, radius - ringWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are still consumed but otherwise ignored.
        if (!enabled) {
            return true;
        }
        // Only ACTION_MOVE turns the knob, so a tap without movement changes nothing; touching
        // stays set until ACTION_UP or ACTION_CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        invalidate();
        return true;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        invalidate();
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        invalidate();
    }

    public void setIndicatorRes(int id) {
        indicatorDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setInvalidateIndicatorDrawable(
            Drawable invalidateIndicatorDrawable) {
        this.invalidateIndicatorDrawable = invalidateIndicatorDrawable;
        invalidate();
    }

    public void setInvalidateIndicatorRes(int id) {
        invalidateIndicatorDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setInvalidateProgressDrawable(Drawable invalidateProgressDrawable) {
        this.invalidateProgressDrawable = invalidateProgressDrawable;
        invalidate();
    }

    public void setInvalidateProgressRes(int id) {
        invalidateProgressDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setMaxSweepAngle(int maxSweepAngle) {
        // Zero or negative values fall back to a full circle of 360; the current sweepAngle is not
        // rescaled.
        this.maxSweepAngle = maxSweepAngle <= 0 ? 360 : maxSweepAngle;
        invalidate();
    }

    public void setNormalButtonDrawable(Drawable normalButtonDrawable) {
        this.normalButtonDrawable = normalButtonDrawable;
        invalidate();
    }

    public void setNormalButtonRes(int id) {
        normalButtonDrawable = getResources().getDrawable(id);
        invalidate();
    }

    public void setOnVolumnBarRotatedListener(
            OnVolumnBarRotatedListener onVolumnBarRotatedListener) {
        this.rotatedListener = onVolumnBarRotatedListener;
    }

    public void setPressedButtonDrawable(Drawable pressedButtonDrawable) {
        this.pressedButtonDrawable = pressedButtonDrawable;
        invalidate();
    }

    public void setPressedButtonRes(int id) {
        pressedButtonDrawable = getResources().getDrawable(id);
        invalidate();
    }

    // progress 0 - 1
    public void setProgress(float progress) {
        // Progress is clamped to 0..1 and rounded to whole degrees: 0.5 with maxSweepAngle 280
        // gives 140. The listener is not called.
        if (progress > 1) {
            progress = 1;
        }
        if (progress < 0) {
            progress = 0;
        }
        sweepAngle = (int) (progress * maxSweepAngle + 0.5);
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setValidateProgressDrawable(Drawable validateProgressDrawable) {
        this.validateProgressDrawable = validateProgressDrawable;
        invalidate();
    }

    public void setValidateProgressRes(int id) {
        validateProgressDrawable = getResources().getDrawable(id);
        invalidate();
    }

    /**
     * Receives the knob position as a fraction of maxSweepAngle, from 0 to 1.
     */
    public interface OnVolumnBarRotatedListener {
        public void onVolumnUpdate(float volumn);
    }
}
