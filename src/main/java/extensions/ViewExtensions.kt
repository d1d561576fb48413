package extensions

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Whether this context lays out right to left. */
val Context.isRtl: Boolean
    get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * Pads this view by the system bars: bit 1 of [sides] adds the top inset, bit 2 the bottom inset,
 * on top of the padding the view had when this was called.
 */
fun View.applyInsets(sides: Int) {
    val top = paddingTop
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            if (sides and 1 != 0) top + bars.top else view.paddingTop,
            view.paddingRight,
            if (sides and 2 != 0) bottom + bars.bottom else view.paddingBottom
        )
        insets
    }
}
