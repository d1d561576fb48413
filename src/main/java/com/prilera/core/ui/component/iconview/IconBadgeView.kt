/*
 * Draws one icon glyph as centred text over a tinted circle or squircle background, with an
 * optional dot at the top-right corner. The constructor reads the XML attributes and passes them
 * through the same public setters used at runtime. An icon uid is resolved through XIcon.fromUid,
 * and the icon's style picks one of three typefaces. These typefaces are loaded once and kept in
 * file-level properties shared by all instances. In onDraw, the dot is made by first erasing a
 * hole with a DST_OUT paint and then filling a smaller circle inside it.
 */
package com.prilera.core.ui.component.iconview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.prilera.R
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType
import app.datetime.ColorUtils as ColorTools
import app.datetime.IconRenderer as UiUtils
import app.datetime.fromUid

/**
 * Used as a divisor of the view width. For example, an 80 px wide view gets a hole of radius 10
 * centred at (70, 10) and an inner dot of radius 7.
 */
private const val RADIUS = 8.0f

private val eraseXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
/**
 * These are file-private and shared by every IconBadgeView. The first constructor call fills them.
 */
private lateinit var brandsTypeface: Typeface
private lateinit var lightTypeface: Typeface
private lateinit var solidTypeface: Typeface

class IconBadgeView : AppCompatTextView {
    private val dotPaint: Paint
    var strokeWidth = 0f
    private var dotVisible = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val defaultBackgroundAlpha = ColorTools.withAlpha(currentTextColor, 0.4f)
        strokeWidth = resources.getDimension(R.dimen.xxs)

        // All three are assigned together, so checking one of them is enough.
        if (!::brandsTypeface.isInitialized) {
            // If a cached font lookup returns null, requireNotNull throws
            // IllegalArgumentException.
            brandsTypeface = requireNotNull(
                UiUtils.getCachedTypeface(context, R.font.fa_brands_400)
            )
            lightTypeface = requireNotNull(
                UiUtils.getCachedTypeface(context, R.font.fa_pro_light_300)
            )
            solidTypeface = requireNotNull(
                UiUtils.getCachedTypeface(context, R.font.fa_pro_solid_900)
            )
        }

        // set properties from xml
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.IconBadgeView,
            0,
            0
        )
        // With no XML size, the default is 10dp converted to pixels and applied in pixel units.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ta.getDimension(R.styleable.IconBadgeView_ibv_size, UiUtils.dpToPx(10f))
        )
        setIbvDotVisible(ta.getBoolean(R.styleable.IconBadgeView_ibv_showDot, false))
        setIbvColor(ta.getColor(R.styleable.IconBadgeView_ibv_color, Color.WHITE))
        setIbvIcon(ta.getString(R.styleable.IconBadgeView_ibv_icon))
        setIbvIsSquircle(ta.getBoolean(R.styleable.IconBadgeView_ibv_isSquircle, true))
        ta.recycle()

        gravity = Gravity.CENTER

        // used to erase a hole when drawing the dot
        dotPaint = Paint().apply {
            color = Color.TRANSPARENT
            isAntiAlias = true
            // DST_OUT clears destination pixels wherever the circle is drawn, which leaves a
            // transparent ring around the coloured dot.
            xfermode = eraseXfermode
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotVisible) {

            val radius = width / RADIUS
            canvas.drawCircle(
                width - radius,
                radius,
                radius,
                dotPaint
            )

            // adds color to the dot
            paint.color = ColorTools.withAlpha(currentTextColor, 0.8f)
            // At 0.70 of the hole radius, a transparent gap remains between the dot and the icon.
            canvas.drawCircle(width - radius, radius, radius * 0.70f, paint)
        }
    }

    fun setIbvIsSquircle(squircle: Boolean) {
        setSquircle(squircle)
        // The outline comes entirely from this drawable, which setIbvColor then tints.
        setBackgroundResource(if (squircle) R.drawable.squircle else R.drawable.circle)
    }

    fun setIbvColor(color: Int) {
        setTextColor(color)

        val backgroundAlpha = ColorTools.withAlpha(color, 0.4f)
        // Reads the theme's colorSurface and falls back to 0 if the attribute is missing. It is
        // blended with the icon colour at 0.8 to give the background tint.
        val ta = context.obtainStyledAttributes(intArrayOf(R.attr.colorSurface))
        val stateList = ColorStateList.valueOf(
            ColorTools.blendColors(
                color,
                0.8f,
                ta.getColor(0, 0)
            )
        )
        ta.recycle()

        backgroundTintList = stateList
    }

    fun setIbvDotVisible(visible: Boolean) {
        dotVisible = visible
        // A hardware layer is used only while the dot shows, so the DST_OUT erase acts on this
        // view's own layer.
        setLayerType(if (visible) LAYER_TYPE_HARDWARE else LAYER_TYPE_NONE, null)
        invalidate()
    }

    /**
     * A null uid clears both typeface and text. A style other than the three listed leaves the
     * default typeface but still sets the glyph.
     */
    fun setIbvIcon(icon: String?) {
        val icon_ = icon?.let { XIcon.fromUid(it) }
        val typeface: Typeface? = when (icon_?.style) {
            IconStyleType.LIGHT -> lightTypeface
            IconStyleType.BRANDS -> brandsTypeface
            IconStyleType.SOLID -> solidTypeface
            else -> null
        }
        setTypeface(typeface)
        text = icon_?.icon
    }

    fun setIbvSize(size: Float) {
        // This overload takes scaled-pixel units, while the XML path sets raw pixels.
        setTextSize(size)
    }

    fun setSquircle(squircle: Boolean) {
        // Only requests a redraw. The shape itself is chosen by setIbvIsSquircle's background.
        invalidate()
    }

    fun setIbvColor(color: String) {
        // Color.parseColor throws IllegalArgumentException when the string cannot be parsed.
        setIbvColor(Color.parseColor(color))
    }
}
