/*
 * Draws two rings of seven dots around the view's center, with every ring radius, dot size, color
 * and alpha driven by one progress value. onSizeChanged sets the center, the dot size and the full
 * ring radii. Setting currentProgress, directly or through PROGRESS_PROPERTY from an animator,
 * turns those into the current geometry and paint state and posts a redraw. onDraw only reads
 * these fields. Progress set before the first size change works from zero radii, so nothing
 * visible is drawn.
 */
package com.prilera.core.ui.component.likebutton

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Property
import android.view.View

class DotsView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var centerX = 0
    private var centerY = 0
    private var outerRadius = 0f
    private var innerRadius = 0f
    private var dotSize = 0f
    private var outerCircleRadius = 0f
    private var firstDotRadius = 0f
    private var secondDotRadius = 0f
    /**
     * Current radii, recomputed on every currentProgress write and read by onDraw.
     */
    private var innerCircleRadius = 0f
    var colorOne = -0x3ef9
    var colorTwo = -0x6800
    var colorThree = -0xa8de
    var colorFour = -0xbbcca
    /**
     * Filled in init; the progress setter and onDraw dereference every slot with !!.
     */
    private val paints = arrayOfNulls<Paint>(4)
    private val argbEvaluator = ArgbEvaluator()
    var fixedWidth = 0
    var fixedHeight = 0

    var currentProgress = 0f
        set(value) {
            field = value
            // Grows linearly to innerRadius over [0, 0.3); e.g. 0.15 gives innerRadius / 2.
            innerCircleRadius = if (value < 0.3f) {
                (innerRadius * (value / 0.3)).toFloat()
            } else {
                innerRadius
            }

            val dotSizeMagicFactor = 0.3f
            // Full dotSize until 0.2, then shrinks to 0.3·dotSize at 0.5 and to 0 at 1, with no
            // jump at 0.5. For example, 0.35 gives 0.65·dotSize.
            secondDotRadius = if (value == 0f) {
                0f
            } else if (value < 0.2) {
                dotSize
            } else if (value < 0.5) {
                val size = dotSize.toDouble()
                ((size * 0.3 - size) * ((value - 0.2) / 0.3) + size).toFloat()
            } else {
                val smallSize = dotSize.toDouble() * dotSizeMagicFactor
                ((0.0 - smallSize) * ((value - 0.5) / 0.5) + smallSize).toFloat()
            }
            // Reaches 0.8·outerRadius at 0.3, then grows to the full outerRadius at 1; e.g. 0.65
            // gives 0.9·outerRadius.
            outerCircleRadius = if (value < 0.3f) {
                outerRadius.toDouble() * 0.8f * (value / 0.3)
            } else {
                val radius = outerRadius.toDouble()
                val startRadius = 0.8f * radius
                (radius - startRadius) * ((value - 0.3) / 0.7) + startRadius
            }.toFloat()

            // Keeps full size until 0.7, then shrinks to zero at 1; e.g. 0.85 gives dotSize / 2.
            firstDotRadius = if (value == 0f) {
                0f
            } else if (value < 0.7) {
                dotSize
            } else {
                val size = dotSize.toDouble()
                ((0.0 - size) * ((value - 0.7) / (1.0 - 0.7)) + size).toFloat()
            }
            // Each paint blends towards the next color, first over [0, 0.5) and then over [0.5, 1]
            if (value < 0.5f) {
                // At 0.25 the fraction is 0.5, so paint 0 sits halfway between colorOne and
                // colorTwo. Over the whole run, each paint moves two colors along the cycle.
                val animatedFraction = (value / 0.5).toFloat()
                paints[0]!!.color = argbEvaluator.evaluate(animatedFraction, colorOne, colorTwo) as Int
                paints[1]!!.color = argbEvaluator.evaluate(animatedFraction, colorTwo, colorThree) as Int
                paints[2]!!.color = argbEvaluator.evaluate(animatedFraction, colorThree, colorFour) as Int
                paints[3]!!.color = argbEvaluator.evaluate(animatedFraction, colorFour, colorOne) as Int
            } else {
                val animatedFraction = ((value - 0.5) / 0.5).toFloat()
                paints[0]!!.color = argbEvaluator.evaluate(animatedFraction, colorTwo, colorThree) as Int
                paints[1]!!.color = argbEvaluator.evaluate(animatedFraction, colorThree, colorFour) as Int
                paints[2]!!.color = argbEvaluator.evaluate(animatedFraction, colorFour, colorOne) as Int
                paints[3]!!.color = argbEvaluator.evaluate(animatedFraction, colorOne, colorTwo) as Int
            }

            // Fades from fully opaque to transparent while the progress goes from 0.6 to 1
            val fractionForAlpha = (java.lang.Math.min(java.lang.Math.max(value.toDouble(), 0.6), 1.0).toFloat() - 0.6) / 0.4 * -255.0 + 255.0
            // For example, progress 0.8 gives (0.8 − 0.6) / 0.4 = 0.5, so the alpha is 127 after
            // truncation.
            paints[0]!!.alpha = fractionForAlpha.toInt()
            paints[1]!!.alpha = fractionForAlpha.toInt()
            paints[2]!!.alpha = fractionForAlpha.toInt()
            paints[3]!!.alpha = fractionForAlpha.toInt()
            // postInvalidate lets the animator drive this setter from any thread.
            postInvalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Seven dots 51° apart, covering 0° to 306°. Paint indices cycle 0–3 and wrap at i = 4.
        for (i in 0..6) {
            val cX = (centerX + outerCircleRadius * Math.cos(i * 51 * Math.PI / 180)).toInt()
            val cY = (centerY + outerCircleRadius * Math.sin(i * 51 * Math.PI / 180)).toInt()
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), firstDotRadius, paints[i % paints.size]!!)
        }
        // The inner ring is rotated 10° back and uses the paint one step ahead, so neighbouring
        // inner and outer dots differ in color.
        for (i in 0..6) {
            val cX = (centerX + innerCircleRadius * Math.cos((-10 + 51 * i) * Math.PI / 180)).toInt()
            val cY = (centerY + innerCircleRadius * Math.sin((-10 + 51 * i) * Math.PI / 180)).toInt()
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), secondDotRadius, paints[(i + 1) % paints.size]!!)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Overrides the measured size only when both fixed dimensions are nonzero; otherwise the
        // normal measurement stands.
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2
        centerY = h / 2
        // For example, density 2 gives a 10 px dot size.
        dotSize = DEFAULT_DOT_SIZE_DP * resources.displayMetrics.density
        // Leaves room for two dot sizes at the edge; e.g. w = 100 at baseline density gives
        // outerRadius 40 and innerRadius 32.
        outerRadius = (w.toFloat() / 2) - dotSize * 2
        innerRadius = outerRadius * 0.8f
    }

    companion object {
        const val DEFAULT_DOT_SIZE_DP = 5f
        @JvmField
        val PROGRESS_PROPERTY: Property<DotsView, Float> = object : Property<DotsView, Float>(Float::class.java, "dotsProgress") {
            override fun get(`object`: DotsView): Float {
                return `object`.currentProgress
            }

            override fun set(`object`: DotsView, value: Float) {
                `object`.currentProgress = value
            }
        }
    }

    init {
        for (i in paints.indices) {
            paints[i] = Paint()
            paints[i]!!.style = Paint.Style.FILL
            paints[i]!!.isAntiAlias = true
        }
    }
}
