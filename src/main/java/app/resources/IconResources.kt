package app.resources

import android.view.View
import android.view.ViewGroup

/** The margin the toolbar bindings apply from their MarginConfig. */
object IconResources {
    /** Sets [view]'s top margin to [margin] pixels; 0 clears it. */
    @JvmStatic
    fun applyMargin(view: View, margin: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = margin
        view.layoutParams = params
    }
}
