/*
 * This popup builds a six-column grid of round swatches, one for each string in
 * R.array.colorPickerDefault. The swatches list keeps the same order as colors, which lets
 * selectColor reach each swatch by its index. Taps only report the colour and leave the selection
 * ring alone, so the caller moves the ring by calling selectColor.
 */
package app.picker2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.PopupWindow
import com.prilera.R

/**
 * A popup with one round swatch per colour of the default palette. Tapping a swatch reports its
 * colour string ("#RRGGBB") to [onColorSelected]; the popup stays open until the caller
 * dismisses it.
 */
class ColorPickerPopup(context: Context) : PopupWindow(context, null, 0) {

    var onColorSelected: ((String) -> Unit)? = null

    private val colors: Array<String> = context.resources.getStringArray(R.array.colorPickerDefault)
    private val swatches = ArrayList<View>()

    init {
        // applyDimension scales by the screen density, so on a density of 2.0 a 36 dp swatch is 72
        // px; toInt drops any fraction.
        val size = dp(context, 36f)
        val margin = dp(context, 6f)
        val grid = GridLayout(context)
        grid.columnCount = 6
        grid.setPadding(margin, margin, margin, margin)
        grid.setBackgroundColor(Color.WHITE)
        for (color in colors) {
            val swatch = View(context)
            swatch.background = swatchDrawable(color, false)
            // The listener is read at tap time, so it can be set after the popup is built.
            swatch.setOnClickListener { onColorSelected?.invoke(color) }
            val params = GridLayout.LayoutParams()
            params.width = size
            params.height = size
            params.setMargins(margin, margin, margin, margin)
            grid.addView(swatch, params)
            swatches.add(swatch)
        }
        contentView = grid
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    /**
     * Rings the swatch of [color]; colours are compared without regard to case.
     */
    fun selectColor(color: String?) {
        // Every swatch gets a fresh drawable. Only case-insensitive matches are ringed, so a null
        // or unknown colour clears all rings.
        colors.forEachIndexed { i, c ->
            swatches[i].background = swatchDrawable(c, c.equals(color, ignoreCase = true))
        }
    }

    private fun swatchDrawable(color: String, isSelected: Boolean): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        // Each palette entry must be a string Color.parseColor accepts; otherwise building the
        // popup throws.
        drawable.setColor(Color.parseColor(color))
        if (isSelected) {
            drawable.setStroke(6, Color.DKGRAY)
        }
        return drawable
    }

    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
