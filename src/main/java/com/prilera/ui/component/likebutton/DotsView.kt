/*
 * Draws a burst of fourteen small circles around the view's center: seven on an outer ring and
 * seven on an inner ring, shaped by a progress value from 0 to 1 that is passed to
 * setCurrentProgress. onSizeChanged sets the center and the largest orbit radii.
 * setCurrentProgress turns progress into orbit radii, dot radii, four interpolated paint colors
 * and a shared alpha, then requests a redraw, and onDraw only reads those fields. The size must be
 * known before progress is set, since every orbit scales from maxOrbit. Until progress is first
 * set, both dot radii are 0, so nothing shows.
 */
package com.prilera.ui.component.likebutton

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.g3_2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class DotsView(context: Context, attr: AttributeSet) : View(context, attr) {
    /**
     * Last value given to setCurrentProgress; getCurrentProgress returns it unchanged.
     */
    private var progress = 0f
    private var maxOrbit = 0f
    private var maxInnerOrbit = 0f
    private var outerOrbit = 0f
    private var innerOrbit = 0f
    private var baseDotRadius = 0f
    private var outerDotRadius = 0f
    private var innerDotRadius = 0f
    /**
     * Colors form a cycle, one to two to three to four and back to one, and each paint moves along
     * it as progress grows.
     */
    private var colorOne = 0xFFFFC107.toInt()
    private var colorTwo = 0xFFFF9800.toInt()
    private var colorThree = 0xFFFF5722.toInt()
    private var colorFour = 0xFFF44336.toInt()
    private var centerX = 0
    private var centerY = 0
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    /**
     * Both rings share these four paints; outer dot i uses paint i % 4 and inner dot i uses paint
     * (i + 1) % 4, so facing dots on the two rings differ in color.
     */
    private val paints = arrayOfNulls<Paint>(4)
    private val argbEvaluator = ArgbEvaluator()

    init {
        for (i in 0 until paints.size) {
            paints[i] = Paint()
            paints[i]!!.style = Paint.Style.FILL
            paints[i]!!.isAntiAlias = true
        }
    }

    fun getCurrentProgress(): Float {
        return progress
    }

    override fun onDraw(canvas: Canvas) {
        // Outer dots sit 51 degrees apart starting at 0 (0, 51, ..., 306), with centers truncated
        // to whole pixels.
        for (i in 0..6) {
            val cX = (centerX + outerOrbit * cos(i * 51 * Math.PI / 180)).toInt()
            val cY = (centerY + outerOrbit * sin(i * 51 * Math.PI / 180)).toInt()
            canvas.drawCircle(
                cX.toFloat(),
                cY.toFloat(),
                outerDotRadius,
                paints[i % paints.size]!!
            )
        }

        for (i in 0..6) {
            // Inner dots are turned back 10 degrees from their outer partners, so the second inner
            // dot sits at 41 degrees.
            val cX = (centerX + innerOrbit * cos((i * 51 - 10) * Math.PI / 180)).toInt()
            val cY = (centerY + innerOrbit * sin((i * 51 - 10) * Math.PI / 180)).toInt()
            canvas.drawCircle(
                cX.toFloat(),
                cY.toFloat(),
                innerDotRadius,
                paints[(i + 1) % paints.size]!!
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth != 0 && measuredHeight != 0)
            setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the width sets the orbits, and 10 px is kept free for the 5 px dots; a width of 100
        // gives center 50, maxOrbit 40 and maxInnerOrbit 32.
        centerX = w / 2
        centerY = h / 2
        baseDotRadius = 5f
        maxOrbit = w / 2f - 5f * 2
        maxInnerOrbit = maxOrbit * 0.8f
    }

    fun setCurrentProgress(progress: Float) {
        this.progress = progress
        // The inner ring grows linearly from the center to maxInnerOrbit over the first 0.3 of
        // progress, so 0.15 puts it at half of maxInnerOrbit.
        if (progress < 0.3f) {
            innerOrbit = (0 + (maxInnerOrbit - 0.0) * ((progress - 0.0) / (0.3 - 0))).toFloat()
        } else {
            innerOrbit = maxInnerOrbit
        }
        // Inner dots stay at full size until 0.2, shrink to 30% by 0.5, then shrink to 0 at 1.0;
        // progress 0.35 gives 5 + (1.5 - 5) * 0.5 = 3.25.
        if (progress == 0f) {
            innerDotRadius = 0f
        } else if (progress < 0.2) {
            innerDotRadius = baseDotRadius
        } else if (progress < 0.5) {
            innerDotRadius =
                (baseDotRadius + (baseDotRadius * 0.3 - baseDotRadius) * ((progress - 0.2) / 0.3)).toFloat()
        } else {
            innerDotRadius =
                (baseDotRadius.toDouble() * 0.3f + (0 - baseDotRadius.toDouble() * 0.3f) * ((progress - 0.5) / 0.5)).toFloat()
        }

        // The outer ring reaches 80% of maxOrbit at 0.3, then creeps to full maxOrbit at 1.0; with
        // maxOrbit 40, progress 0.65 gives 32 + 8 * 0.5 = 36.
        if (progress < 0.3f) {
            outerOrbit = (0 + (maxOrbit.toDouble() * 0.8f - 0) * ((progress - 0.0) / (0.3 - 0))).toFloat()
        } else {
            outerOrbit =
                (maxOrbit.toDouble() * 0.8f + (maxOrbit - maxOrbit.toDouble() * 0.8f) * ((progress - 0.3) / 0.7)).toFloat()
        }
        // Outer dots keep the base radius until 0.7, then shrink to 0 at 1.0; progress 0.85 gives
        // 2.5.
        if (progress == 0f) {
            outerDotRadius = 0f
        } else if (progress < 0.7) {
            outerDotRadius = baseDotRadius
        } else {
            outerDotRadius =
                (baseDotRadius + (0 - baseDotRadius.toDouble()) * ((progress - 0.7) / (1.0 - 0.7))).toFloat()
        }

        // Each half of the range maps to a fraction from 0 to 1 and moves every paint one step
        // along the color cycle; at 0.5 both branches give paint 0 colorTwo, so the colors never
        // jump.
        if (progress < 0.5f) {
            val fraction = ((progress - 0.0) / (0.5 - 0) * (1.0 - 0) + 0.0).toFloat()
            paints[0]!!.color = argbEvaluator.evaluate(fraction, colorOne, colorTwo) as Int
            paints[1]!!.color =
                argbEvaluator.evaluate(fraction, colorTwo, colorThree) as Int
            paints[2]!!.color =
                argbEvaluator.evaluate(fraction, colorThree, colorFour) as Int
            paints[3]!!.color =
                argbEvaluator.evaluate(fraction, colorFour, colorOne) as Int
        } else {
            val fraction = ((progress - 0.5) / (1.0 - 0.5) * (1.0 - 0) + 0.0).toFloat()
            paints[0]!!.color =
                argbEvaluator.evaluate(fraction, colorTwo, colorThree) as Int
            paints[1]!!.color =
                argbEvaluator.evaluate(fraction, colorThree, colorFour) as Int
            paints[2]!!.color =
                argbEvaluator.evaluate(fraction, colorFour, colorOne) as Int
            paints[3]!!.color =
                argbEvaluator.evaluate(fraction, colorOne, colorTwo) as Int
        }

        // Fades the dots out while progress goes from 0.6 to 1.0
        val alpha = ((min(max(progress.toDouble(), 0.6), 1.0).toFloat() - 0.6) / 0.4 * -255.0 + 255.0).toInt()

        // Alpha is 255 up to progress 0.6 and 0 from 1.0 on, so 0.8 gives 127. It is set after the
        // colors because assigning a color also replaces the paint's alpha.
        paints[0]!!.alpha = alpha
        paints[1]!!.alpha = alpha
        paints[2]!!.alpha = alpha
        paints[3]!!.alpha = alpha
        // postInvalidate only schedules onDraw and may be called off the UI thread.
        postInvalidate()
    }

    companion object {
        @JvmField
        val PROGRESS_PROPERTY: g3_2 = g3_2(14, Float::class.java)
    }
}
