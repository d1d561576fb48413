/*
 * Renders icons as bitmaps and shows toasts. An icon uid such as "fal:f00d" is parsed into an
 * XIcon, whose style selects one of three icon fonts. createIconBitmap then draws the glyph
 * centred on a filled circle of the same colour with reduced alpha. Sizes are given in dp and
 * converted to pixels with the system display density. Fonts can be cached by resource id, and the
 * toast helpers quietly do nothing when there is no context or no text.
 */
package app.datetime

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.prilera.R
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType
import java.util.WeakHashMap

/**
 * Reads an icon uid of the form "style:unicode", e.g. "fal:f00d". An unknown style or a unicode
 * that is not a hex code point gives null.
 */
fun XIcon.Companion.fromUid(uid: String): XIcon? {
    // The style id is the text before the first colon. A uid without a colon is compared as a
    // whole, and it also yields an empty unicode below, so it parses to null.
    val style = IconStyleType.values().firstOrNull { it.id == uid.substringBefore(":") } ?: return null
    val unicode = uid.substringAfter(":", "")
    if (unicode.toIntOrNull(16) == null) return null
    return XIcon(style = style, unicode = unicode)
}

object IconRenderer {
    fun dpToPx(dp: Float): Float {
        // This uses the system resources' density, not the density of any particular context.
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun tintedDrawableBitmap(@DrawableRes id: Int, color: Int, context: Context): Bitmap {
        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same resource drawable. The bitmap takes the drawable's intrinsic size, so that size
        // must be positive.
        val d = AppCompatResources.getDrawable(context, id)!!.mutate()
        d.setTint(color)
        val bitmap = Bitmap.createBitmap(
            d.intrinsicWidth,
            d.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        d.setBounds(0, 0, canvas.width, canvas.height)
        d.draw(canvas)
        return bitmap
    }

    fun createIconBitmap(context: Context, iconUid: String, color: Int, size: Int, alpha: Float): Bitmap {
        val icon = XIcon.fromUid(iconUid)
        val iconSize = dpToPx(size.toFloat()).toInt()

        var textPaint: TextPaint? = null
        if (icon != null) {
            textPaint = TextPaint()
            // Only the brands, light and solid styles map to a bundled font. Any other style
            // throws before anything is drawn.
            textPaint.typeface = when(icon.style) {
                IconStyleType.BRANDS -> ResourcesCompat.getFont(context, R.font.icon_brands)
                IconStyleType.LIGHT -> ResourcesCompat.getFont(context, R.font.icon_light)
                IconStyleType.SOLID -> ResourcesCompat.getFont(context, R.font.icon_solid)
                else -> throw IllegalArgumentException("Invalid icon font typeface -> ${icon.style}")
            }
            textPaint.style = Paint.Style.FILL
            textPaint.isAntiAlias = true
            textPaint.isUnderlineText = false
            textPaint.textAlign = Paint.Align.CENTER
            // The glyph is drawn at half the bitmap size; for size 48 at density 2, the bitmap is
            // 96 px and the text is 48 px.
            textPaint.textSize = iconSize / 2f
            textPaint.color = color
        }

        // Background circle in the icon color with the given alpha
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = ColorUtils.withAlpha(color, alpha)

        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The circle fills the whole square bitmap. When the uid does not parse, this circle is
        // the only thing drawn.
        canvas.drawCircle(iconSize / 2f, iconSize / 2f, iconSize / 2f, paint)

        if (icon != null) {
            // Center the glyph vertically inside the circle
            val bounds = Rect()
            textPaint!!.getTextBounds(icon.icon, 0, 1, bounds)
            // This turns the glyph's vertical bounds into a baseline. With iconSize 96 and bounds
            // top -30, bottom 2 (height 32), y = 64 - 2 = 62, so the glyph spans 32 to 64 and is
            // centred on 48.
            val y = (iconSize + bounds.height()) / 2f - bounds.bottom
            canvas.drawText(icon.icon, iconSize / 2f, y, textPaint)
        }

        return bitmap
    }

    /**
     * Only non-null fonts are stored, so a font that fails to load is looked up again on the next
     * call.
     */
    val typefaceCache = WeakHashMap<Int, Typeface?>()

    fun getCachedTypeface(context: Context, resId: Int): Typeface? {
        var tf = typefaceCache[resId]
        if (tf == null) {
            tf = ResourcesCompat.getFont(context, resId)
            if (tf != null) {
                typefaceCache[resId] = tf
            }
        }
        return tf
    }

    fun toastResource(context: Context?, txtId: Int) {
        if (context == null) {
            return
        }
        showToast(context, context.getString(txtId))
    }

    fun showToast(context: Context?, txt: String?) {
        // A blank message is skipped the same way as a missing context, so no empty toast is
        // shown.
        if (context == null || txt == null || txt.isBlank()) {
            return
        }
        Toast.makeText(context, txt, Toast.LENGTH_LONG).show()
    }
}
