/*
 * Row holder that keeps a separate content view, records each touch position, and routes clicks
 * and long clicks to handlers bound to the adapter.
 */
package app.selection

import android.graphics.PointF
import android.view.View
import app.dialogs.ClickHandler
import app.picker.adapter.LongClickListener

abstract class AdapterItemHolder(
    adapter: BaseListAdapter,
    root: View,
    @JvmField
    val contentView: View
) : BaseItemHolder(root) {

    @JvmField
    val touchPoint: PointF = PointF()

    init {
        root.setOnTouchListener { _, event ->
            touchPoint.set(event.x, event.y)
            // Returning false leaves the touch unconsumed, so the click listeners still fire.
            false
        }

        root.setOnClickListener(ClickHandler(4, adapter, this))
        root.setOnLongClickListener(LongClickListener(1, adapter, this))
    }
}
