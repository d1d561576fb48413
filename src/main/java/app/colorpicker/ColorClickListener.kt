/*
 * Routes a click either to a color page, which posts the clicked swatch's color string, or to a
 * calendar month view, which pages to that month or reports its date. The constructor used sets
 * the kind, and onClick casts owner and data back to the types that constructor stored.
 */
package app.colorpicker

import android.view.View
import app.ui.binding.CalendarMonthBinding
import app.upcoming.UpcomingCalendarView as CalendarView

class ColorClickListener : View.OnClickListener {
    private var kind = 0
    private var owner: Any? = null
    private var data: Any? = null
    private var index = 0

    /**
     * For swatches, index is the page's offset into the color array and kind is the swatch's 0..8
     * slot; a kind outside that range would take the calendar branch and its casts.
     */
    constructor(owner: ColorPageFragment, data: Array<String>, index: Int, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.data = data
        this.index = index
    }

    constructor(owner: CalendarView, index: Int, data: CalendarMonthBinding) {
        kind = 9
        this.owner = owner
        this.data = data
        this.index = index
    }

    override fun onClick(v: View) {
        val owner = owner
        val data = data
        // Kinds 0..8 are the swatches of a color page; any other kind is a calendar month
        when (kind) {
            in 0..8 -> {
                owner as ColorPageFragment
                data as Array<String>
                owner.postColorSelected(data[index + kind])
            }
            else -> {
                owner as CalendarView
                data as CalendarMonthBinding
                if (owner.isEnabled) {
                    val selected = owner.binding.pager.currentItem
                    if (selected != index) {
                        owner.binding.pager.setCurrentItem(index, true)
                    } else {
                        owner.onMonthClickListener?.invoke(owner.getDate())
                    }
                }
            }
        }
    }
}
