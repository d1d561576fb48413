package app.viewmodel

import androidx.lifecycle.ViewModel
import android.graphics.Color
import androidx.room.coroutines.createFlow
import app.agenda.items.SelectionResult
import app.dao.ListLoader
import app.event.CalendarEvent
import app.sync.StatusBundle
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject

@HiltViewModel
class DateViewModel @Inject constructor(val service: StatusBundle) :
    ViewModel() {
    /**
     * Null until setDate runs, so flow first queries with null.
     */
    private val date = MutableStateFlow<LocalDate?>(null)
    val flow by lazy {
        date.flatMapLatest {
            service.getInfo(date.value)
        }
    }

    /** The same marks, under the name the date pickers read them by. */
    val events: Flow<List<CalendarEvent>> get() = flow

    /**
     * Equal dates are ignored, so the query is not restarted.
     */
    fun setDate(date: LocalDate) {
        if (this.date.value != date) this.date.value = date
    }
}

/**
 * The calendar marks of the lists, tasks and calendar events due up to [maxDate]: one per item,
 * carrying it, in its color, at its do date (or deadline, or start). Nothing is read before a date is set.
 */
private fun StatusBundle.getInfo(maxDate: LocalDate?): Flow<List<CalendarEvent>> {
    if (maxDate == null) return flowOf(emptyList())
    return createFlow(databaseDao.__db, false, arrayOf("list_view", "task_view", "event_view"), ListLoader(3, maxDate))
        .distinctUntilChanged()
        .map { rows -> (rows as List<*>).mapNotNull { (it as SelectionResult).toCalendarEvent() } }
}

private fun SelectionResult.toCalendarEvent(): CalendarEvent? {
    val list = list
    val task = task
    val event = event
    val (item, color, start) = when {
        task != null -> Triple(task, task.color, (task.doDate ?: task.deadline)?.let { it.date.atTime(it.time ?: java.time.LocalTime.MIDNIGHT) } ?: return null)
        list != null -> Triple(list, list.color, (list.doDate ?: list.deadline)?.let { it.date.atTime(it.time ?: java.time.LocalTime.MIDNIGHT) } ?: return null)
        event != null -> Triple(event, event.calendarColor, event.startDate)
        else -> return null
    }
    return CalendarEvent(item, Color.parseColor(color), start.toEpochMillis())
}

private fun LocalDateTime.toEpochMillis() = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
