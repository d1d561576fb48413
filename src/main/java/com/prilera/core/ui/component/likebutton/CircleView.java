/*
 * Draws two circles centred in the view, each with a radius of progress times half the smaller
 * side. The outer one is filled with a colour blended from the start and end colours. The inner
 * one is painted with a clearing mode inside an offscreen layer, so it cuts a hole in the outer
 * one. The two Property constants give animators typed access to both progress values, and every
 * set triggers a redraw.
 */
package com.prilera.core.ui.component.likebutton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The circle behind the check icon: the outer circle grows while its colour moves from the start
 * to the end colour, then the inner circle grows and hollows it out.
 */
public class CircleView extends View {

    /**
     * Boxed access for property animators; set goes through setInnerCircleRadiusProgress, so each
     * animation frame redraws.
     */
    public static final Property<CircleView, Float> INNER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "innerCircleRadiusProgress") {
                @Override
                public Float get(CircleView view) {
                    return view.getInnerCircleRadiusProgress();
                }

                @Override
                public void set(CircleView view, Float value) {
                    view.setInnerCircleRadiusProgress(value);
                }
            };

    /**
     * Set goes through setOuterCircleRadiusProgress, which also recolours the paint on every
     * frame.
     */
    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "outerCircleRadiusProgress") {
                @Override
                public Float get(CircleView view) {
                    return view.getOuterCircleRadiusProgress();
                }

                @Override
                public void set(CircleView view, Float value) {
                    view.setOuterCircleRadiusProgress(value);
                }
            };

    /**
     * Packed ARGB ints. They are read only in setOuterCircleRadiusProgress, so a new colour
     * reaches the paint on the next outer progress update.
     */
    private int startColor = 0xFFFF5722;
    private int endColor = 0xFFFFC107;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress = 0f;
    private float innerCircleRadiusProgress = 0f;
    /**
     * Stays 0 until onSizeChanged runs, so nothing shows before the first layout. A 120x80 view
     * gives 40, so progress 1 draws a radius of 40.
     */
    private int maxCircleSize = 0;

    /** A size of 0 leaves the view measured as usual. */
    public int fixedWidth = 0;
    public int fixedHeight = 0;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        maskPaint.setStyle(Paint.Style.FILL);
        // CLEAR makes this paint erase pixels rather than paint them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sizes must be non-zero; a single fixed size is ignored and the measured size
        // stands.
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxCircleSize = Math.min(w, h) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer keeps the CLEAR circle from erasing what lies behind the view.
        // restoreToCount composites the result back.
        int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, outerCircleRadiusProgress * maxCircleSize, circlePaint);
        // Drawn second so it hollows the outer circle into a ring. Once inner progress reaches
        // outer progress, nothing is left.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerCircleRadiusProgress * maxCircleSize, maskPaint);
        canvas.restoreToCount(save);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setInnerCircleRadiusProgress(float progress) {
        innerCircleRadiusProgress = progress;
        // postInvalidate lets these setters be called off the UI thread.
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    /** The colour follows the outer circle: start colour at 0.5 or less, end colour at 1. */
    public void setOuterCircleRadiusProgress(float progress) {
        outerCircleRadiusProgress = progress;
        // Progress 0.75 gives 0.25 / 0.5 = 0.5, halfway between the colours. Progress 0.3 gives a
        // negative value, clamped to 0.
        float fraction = Math.max(0f, Math.min(1f, (progress - 0.5f) / 0.5f));
        circlePaint.setColor((Integer) argbEvaluator.evaluate(fraction, startColor, endColor));
        postInvalidate();
    }
}
