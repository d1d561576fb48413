/*
 * Burst of coloured dots for a like-button animation, driven only by currentProgress, which an
 * animator can set through DOTS_PROGRESS. Each progress change recomputes two ring radii, two dot
 * sizes, four paint colours and one shared alpha, then requests a redraw. onDraw only reads those
 * fields. onSizeChanged sets the centre and radius bounds that the setter reads, so progress set
 * before the first size change uses zero radii until it is set again.
 */
package com.prilera.ui.widget.likebutton

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Property
import android.view.View
import androidx.fragment.app.e1_2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class DotsView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        /**
         * Lets an ObjectAnimator animate currentProgress by property.
         */
        val DOTS_PROGRESS: Property<DotsView, Float> =
            object : Property<DotsView, Float>(Float::class.java, "dotsProgress") {
                override operator fun get(`object`: DotsView): Float? {
                    return `object`.currentProgress
                }

                override operator fun set(`object`: DotsView, value: Float) {
                    `object`.currentProgress = value
                }
            }
    }

    private var centerX = 0
    private var centerY = 0
    private var maxRadius = 0f
    private var minRadius = 0f
    private var dotSize = 0f
    private var outerRadius = 0f
    private var bigDotSize = 0f
    private var smallDotSize = 0f
    private var innerRadius = 0f

    var color1 = 0xFFFFC107.toInt()
    var color2 = 0xFFFF9800.toInt()
    var color3 = 0xFFFF5722.toInt()
    var color4 = 0xFFF44336.toInt()

    private val dotPaints = Array(4) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    private val argbEvaluator = ArgbEvaluator()

    var currentProgress = 0f
        set(progress) {
            field = progress

            // Below 0.3 the inner radius comes from e1_2.e with the fraction progress/0.3. After
            // that it stays at minRadius.
            innerRadius = if (progress < 0.3f) {
                e1_2.e(minRadius.toDouble(), 0.0, (progress - 0.0) / 0.3, 0.0).toFloat()
            } else {
                minRadius
            }

            // Small dots are zero at exactly 0 and full size below 0.2. Between 0.2 and 0.5, and
            // between 0.5 and 1, they come from e1_2.e with the range rescaled to 0..1. For
            // example, progress 0.35 gives the fraction 0.5.
            smallDotSize = if (progress == 0f) {
                0f
            } else if (progress < 0.2) {
                dotSize
            } else if (progress < 0.5) {
                e1_2.e(dotSize * 0.3, dotSize.toDouble(), (progress - 0.2) / 0.3, dotSize.toDouble()).toFloat()
            } else {
                e1_2.e(0.0, dotSize.toDouble() * 0.3f, (progress - 0.5) / 0.5, dotSize.toDouble() * 0.3f).toFloat()
            }

            // The outer radius uses the fraction progress/0.3 before 0.3 and (progress-0.3)/0.7
            // after it, so 0.65 gives 0.5.
            outerRadius = if (progress < 0.3f) {
                e1_2.e(maxRadius.toDouble() * 0.8f, 0.0, (progress - 0.0) / 0.3, 0.0).toFloat()
            } else {
                e1_2.e(
                    maxRadius.toDouble(),
                    maxRadius.toDouble() * 0.8f,
                    (progress - 0.3) / 0.7,
                    maxRadius.toDouble() * 0.8f
                ).toFloat()
            }

            // Big dots keep dotSize until 0.7. After that the fraction is (progress-0.7)/0.3, so
            // 0.85 gives 0.5.
            bigDotSize = if (progress == 0f) {
                0f
            } else if (progress < 0.7) {
                dotSize
            } else {
                e1_2.e(0.0, dotSize.toDouble(), (progress - 0.7) / (1 - 0.7), dotSize.toDouble()).toFloat()
            }

            // Each paint blends two neighbouring colours, shifted one step per paint, and every
            // pair moves one step on at the halfway mark. At 0.25, paint 0 is halfway between
            // color1 and color2.
            if (progress < 0.5f) {
                val percent = ((progress - 0.0) / 0.5).toFloat()
                dotPaints[0].color = argbEvaluator.evaluate(percent, color1, color2) as Int
                dotPaints[1].color = argbEvaluator.evaluate(percent, color2, color3) as Int
                dotPaints[2].color = argbEvaluator.evaluate(percent, color3, color4) as Int
                dotPaints[3].color = argbEvaluator.evaluate(percent, color4, color1) as Int
            } else {
                val percent = ((progress - 0.5) / 0.5).toFloat()
                dotPaints[0].color = argbEvaluator.evaluate(percent, color2, color3) as Int
                dotPaints[1].color = argbEvaluator.evaluate(percent, color3, color4) as Int
                dotPaints[2].color = argbEvaluator.evaluate(percent, color4, color1) as Int
                dotPaints[3].color = argbEvaluator.evaluate(percent, color1, color2) as Int
            }

            // Dots stay opaque up to 0.6 and fade to 0 at 1.0. For example, 0.8 gives
            // (0.2/0.4)*-255+255, which truncates to 127.
            val percent = min(max(currentProgress.toDouble(), 0.6), 1.0).toFloat()
            val alpha = ((percent - 0.6) / 0.4 * -255.0 + 255.0).toInt()
            dotPaints[0].alpha = alpha
            dotPaints[1].alpha = alpha
            dotPaints[2].alpha = alpha
            dotPaints[3].alpha = alpha

            // postInvalidate lets the setter be called off the UI thread.
            postInvalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Seven big dots sit on the outer ring at 51-degree steps from 0 to 306 degrees, with
        // paints cycling 0,1,2,3,0,1,2.
        for (i in 0..6) {
            val cX = (centerX + outerRadius * cos(i * 51 * Math.PI / 180)).toInt()
            val cY = (centerY + outerRadius * sin(i * 51 * Math.PI / 180)).toInt()
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), bigDotSize, dotPaints[i % dotPaints.size])
        }

        for (i in 0..6) {
            // The inner dots sit 10 degrees behind the outer ones and use the next paint index.
            val cX = (centerX + innerRadius * cos((i * 51 - 10) * Math.PI / 180)).toInt()
            val cY = (centerY + innerRadius * sin((i * 51 - 10) * Math.PI / 180)).toInt()
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), smallDotSize, dotPaints[(i + 1) % dotPaints.size])
        }
    }

    var fixedWidth = 0
    var fixedHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The fixed size applies only when both values are non-zero. Otherwise the normal
        // measurement stands.
        if (fixedWidth != 0 && fixedHeight != 0) {
            setMeasuredDimension(fixedWidth, fixedHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerX = w / 2
        centerY = h / 2

        dotSize = 5f
        // Only the width is used. A 100 px wide view gets maxRadius 40 and minRadius 32.
        maxRadius = ((w / 2f) - 10).toFloat()
        minRadius = 0.8f * maxRadius
    }
}
