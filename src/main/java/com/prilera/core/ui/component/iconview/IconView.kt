/*
 * Shows a single icon glyph as centred text over a transparent background tint. An icon uid is
 * resolved through XIcon.fromUid, whose style selects one of three typefaces, and the resulting
 * glyph becomes the text. The typefaces are loaded by the first constructor call and then reused
 * by every later instance. XML attributes are applied through the same public setters that callers
 * use.
 */
package com.prilera.core.ui.component.iconview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.prilera.R
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType
import app.datetime.IconRenderer as UiUtils
import app.datetime.fromUid

/**
 * Being file-private, these are separate from the same-named properties in IconBadgeView and are
 * loaded independently.
 */
private lateinit var brandsTypeface: Typeface
private lateinit var lightTypeface: Typeface
private lateinit var solidTypeface: Typeface

class IconView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        if (!::brandsTypeface.isInitialized) {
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
            R.styleable.IconView,
            0,
            0
        )
        // With no XML size, the default is 10dp converted to pixels, then applied as raw pixels.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ta.getDimension(R.styleable.IconView_iv_size, UiUtils.dpToPx(10f))
        )
        setIvColor(ta.getColor(R.styleable.IconView_iv_color, Color.WHITE))
        setIvIcon(ta.getString(R.styleable.IconView_iv_icon))
        ta.recycle()
        gravity = Gravity.CENTER
        // A transparent tint keeps any background drawable from showing colour.
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }

    fun setIvColor(color: Int) {
        setTextColor(color)
    }

    fun setIvIcon(icon: String?) {
        // A null uid leaves the typeface and text null, which blanks the view.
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

    fun setIvSize(size: Float) {
        // This overload takes scaled-pixel units, unlike the pixel size applied from XML.
        setTextSize(size)
    }

    fun setIvColor(color: String) {
        // Color.parseColor throws IllegalArgumentException on an unparseable string.
        setIvColor(Color.parseColor(color))
    }
}
