package app.adapter

import app.datetime.DateFormats
import com.prilera.core.ui.component.compactcalendarview.CompactCalendarView
import com.prilera.core.ui.picker.datepicker.DatePickerFragment
import dialog.DateEvent
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * Holds a kind and a target for the callbacks that read them: the date picker's calendar
 * listener (kind 10) and the font request callback. The library code that stood in its other
 * kinds is in TaggedAdapterLibrary, out of the build.
 */
class TaggedAdapter : CompactCalendarView.Listener {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    /**
     * The flag is ignored, and target stays null.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Kind 10, the date picker's calendar: the tapped day becomes the picked date and is posted
     * under the picker's "event-id".
     */
    override fun onDayClick(date: LocalDate) {
        val fragment = target as DatePickerFragment
        fragment.date = date
        fragment.preferences.post(DateEvent(fragment.requireArguments().getInt("event-id"), date))
    }

    /**
     * Kind 10: a month scrolled to is named in the label, and events are loaded through the end
     * of the month after it, as when the picker opens.
     */
    override fun onMonthScroll(firstDayOfMonth: LocalDate) {
        val fragment = target as DatePickerFragment
        fragment.binding.label.text = DateFormats.monthYearFormat.format(firstDayOfMonth)
        fragment.viewModel.setDate(firstDayOfMonth.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth()))
    }
}
