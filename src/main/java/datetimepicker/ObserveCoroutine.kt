package datetimepicker

import app.event.CalendarEvent
import app.time.toDateTime
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import java.time.LocalDate
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The date-time picker fragment's collectors, queued at its construction. Kind 0 gathers the
 * calendar marks of [DateTimePickerFragment.dateViewModel] by day into the fragment's cache and
 * redraws each marked day; kind 1 starts their query from the picked (or current) month, as the
 * calendar's scroll listener does for later months.
 */
class ObserveCoroutine(
    private val fragment: DateTimePickerFragment,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> fragment.dateViewModel.events.collect { events ->
                events.forEach { e ->
                    val day = e.dateTime.toDateTime().toLocalDate()
                    @Suppress("UNCHECKED_CAST")
                    val marks = fragment.cache.getOrPut(day) { mutableListOf<CalendarEvent>() } as MutableList<CalendarEvent>
                    if (e !in marks) {
                        marks.add(e)
                        fragment.view?.let { fragment.binding.durationHolder.calendar.calendarView.notifyDateChanged(day) }
                    }
                }
            }
            else -> fragment.dateViewModel.setDate((fragment.range.first?.date ?: LocalDate.now()).plusMonths(1))
        }
    }
}
