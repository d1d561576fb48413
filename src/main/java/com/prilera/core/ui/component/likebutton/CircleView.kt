package com.prilera.core.ui.component.likebutton

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Property
import android.view.View
import kotlin.math.min

/**
 * The circle behind the check icon: the outer circle grows while its colour moves from the start
 * to the end colour, then the inner circle grows and hollows it out.
 */
class CircleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var startColor = -0xa8de
    private var endColor = -0x3ef9
    private val argbEvaluator = ArgbEvaluator()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
    }
    private var outerCircleRadiusProgress = 0f
    private var innerCircleRadiusProgress = 0f
    private var maxCircleSize = 0

    /** A size of 0 leaves the view measured as usual. */
    var fixedWidth = 0
    var fixedHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maxCircleSize = min(w, h) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawCircle(width / 2f, height / 2f, outerCircleRadiusProgress * maxCircleSize, circlePaint)
        canvas.drawCircle(width / 2f, height / 2f, innerCircleRadiusProgress * maxCircleSize, maskPaint)
        canvas.restoreToCount(save)
    }

    fun setStartColor(color: Int) {
        startColor = color
        invalidate()
    }

    fun setEndColor(color: Int) {
        endColor = color
        invalidate()
    }

    fun setInnerCircleRadiusProgress(progress: Float) {
        innerCircleRadiusProgress = progress
        postInvalidate()
    }

    fun getInnerCircleRadiusProgress(): Float = innerCircleRadiusProgress

    /** The colour follows the outer circle: start colour at 0.5 or less, end colour at 1. */
    fun setOuterCircleRadiusProgress(progress: Float) {
        outerCircleRadiusProgress = progress
        val fraction = ((progress - 0.5f) / 0.5f).coerceIn(0f, 1f)
        circlePaint.color = argbEvaluator.evaluate(fraction, startColor, endColor) as Int
        postInvalidate()
    }

    fun getOuterCircleRadiusProgress(): Float = outerCircleRadiusProgress

    companion object {
        @JvmField
        val INNER_CIRCLE_RADIUS_PROGRESS: Property<CircleView, Float> =
            object : Property<CircleView, Float>(Float::class.java, "innerCircleRadiusProgress") {
                override fun get(view: CircleView): Float = view.getInnerCircleRadiusProgress()
                override fun set(view: CircleView, value: Float) = view.setInnerCircleRadiusProgress(value)
            }

        @JvmField
        val OUTER_CIRCLE_RADIUS_PROGRESS: Property<CircleView, Float> =
            object : Property<CircleView, Float>(Float::class.java, "outerCircleRadiusProgress") {
                override fun get(view: CircleView): Float = view.getOuterCircleRadiusProgress()
                override fun set(view: CircleView, value: Float) = view.setOuterCircleRadiusProgress(value)
            }
    }
}
