/*
 * Shows a single icon glyph as text, choosing the typeface from the XIcon and using its icon
 * string as the text. The three icon fonts are loaded once into the shared IconTypefaces holder by
 * the first instance. The background drawable is tinted with a colour, optionally blended with the
 * theme's colorPrimary. onDraw adds a ring while the view is activated and a dot cut into the
 * top-right corner when dotVisible is set.
 */
package io.dralatia.prilera.ui.widget.iconview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import app.core.common.ui.widget.icon.IconTypefaces
import app.core.common.util.ColorBlender
import app.core.common.util.ViewUtils

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XIcon

class IconView(context: Context, attrs: AttributeSet?)
    : AppCompatTextView(context, attrs, 0) {

    private var backgroundColor: Int = 0
    /**
     * Ring colour for the activated state, made from the text colour with ColorBlender.withAlpha
     * at 0.4. setIvColor recomputes it.
     */
    private var strokeColor: Int = ColorBlender.withAlpha(currentTextColor, 0.4f)
    var strokeWidth: Float = resources.getDimension(R.dimen.picker_swatch_stroke_width)
    private var dotVisible: Boolean = false
    /**
     * Starts as true, so the setIvBackgroundColor call in init blends before the styled flag is
     * applied.
     */
    private var backgroundColorBlended: Boolean = true

    init {
        // Only the brands font is checked, because all three fonts are loaded together.
        if (IconTypefaces.brandsTypeface == null) {
            IconTypefaces.brandsTypeface = ViewUtils.loadTypeface(context, R.font.fa_brands)!!
            IconTypefaces.lightTypeface = ViewUtils.loadTypeface(context, R.font.fa_light)!!
            IconTypefaces.solidTypeface = ViewUtils.loadTypeface(context, R.font.fa_solid)!!
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.IconView, 0, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.IconView_iv_size, ViewUtils.dpToPx(10f)))
        setIvDotVisible(array.getBoolean(R.styleable.IconView_iv_dot_visible, false))
        // The default -1 is 0xFFFFFFFF, which is opaque white.
        setIvColor(array.getColor(R.styleable.IconView_iv_color, -1))

        setIvIcon(array.getString(R.styleable.IconView_iv_icon))
        val accentArray = context.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
        // The theme's colorAccent is the fallback when iv_backgroundColor is not set. accentArray
        // is recycled inside run before the styled colour is read.
        setIvBackgroundColor(accentArray.getInt(0, 0).run {
            accentArray.recycle()
            return@run array.getColor(R.styleable.IconView_iv_backgroundColor, this)
        })
        // When the attribute is false, this re-tints from the stored unblended backgroundColor,
        // which undoes the blend applied just above.
        setIvBackgroundColorBlended(array.getBoolean(R.styleable.IconView_iv_backgroundColorBlended, true))
        array.recycle()

        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.icon_view_background)
    }

    fun setIvSize(size: Float) {
        // Unlike init, which sets the size in pixels, this uses TextView's scaled-pixel units.
        textSize = size
    }

    fun setIvDotVisible(value: Boolean) {
        dotVisible = value
        invalidate()
    }

    fun setIvColor(value: Int) {
        setTextColor(value)
        strokeColor = ColorBlender.withAlpha(value, 0.4f)
    }

    fun setIvBackgroundColor(value: Int) {
        // Stores the colour before blending so that setIvBackgroundColorBlended can recompute the
        // tint later.
        backgroundColor = value
        var color = value
        if (backgroundColorBlended) {
            val array = context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
            val primary = array.getInt(0, 0)
            array.recycle()
            color = ColorBlender.blend(color, primary, 0.8f)

        }
        backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setIvBackgroundColorBlended(value: Boolean) {
        // Acts only when the flag changes, and rebuilds the tint from the stored unblended colour.
        if (backgroundColorBlended != value) {
            backgroundColorBlended = value

            var color = backgroundColor
            if (value) {
                val array = context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                val primary = array.getInt(0, 0)
                array.recycle()
                color = ColorBlender.blend(color, primary, 0.8f)

            }
            backgroundTintList = ColorStateList.valueOf(color)
            invalidate()
        }
    }

    fun setIvIcon(value: String?) {
        setIvIcon(XIcon.fromName(value))
    }

    fun setIvIcon(value: XIcon?) {
        // A null icon falls back to XIcon.DEFAULT.
        val icon = value ?: XIcon.DEFAULT
        typeface = when (icon.typeface) {
            XIcon.Typeface.BRANDS -> IconTypefaces.brandsTypeface!!
            XIcon.Typeface.LIGHT -> IconTypefaces.lightTypeface!!
            XIcon.Typeface.SOLID -> IconTypefaces.solidTypeface!!
        }
        text = icon.icon
    }

    private var eraserPaint: Paint = Paint()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Borrows the TextView's own paint for the ring and restores its colour, style and width
        // afterwards so that text drawing is unchanged. The radius (width - strokeWidth) / 2 keeps
        // the stroke inside the view's width.
        if (isActivated) {
            val previousColor = paint.color
            val previousStyle = paint.style
            val previousStrokeWidth = paint.strokeWidth

            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth

            canvas.drawCircle(width / 2f, height / 2f, (width - strokeWidth) / 2f, paint)

            paint.color = previousColor
            paint.style = previousStyle
            paint.strokeWidth = previousStrokeWidth
        }

        if (dotVisible) {
            // Clear a circle with the eraser paint, then draw the dot inside it
            val percent = width / 8f
            // The view is put on a hardware layer before the eraser circle is drawn.
            setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            canvas.drawCircle(width - percent, percent, percent,
                    eraserPaint)

            paint.color = ColorBlender.withAlpha(currentTextColor, 0.8f)
            canvas.drawCircle(width - percent, percent, percent * 0.7f,
                    paint)
        }
    }

    /**
     * Runs after the first init block and after eraserPaint is created, because Kotlin runs
     * property initializers and init blocks in the order they are declared.
     */
    init {
        eraserPaint.color = 0
        eraserPaint.isAntiAlias = true
        eraserPaint.xfermode = IconTypefaces.eraserXfermode
    }
}
