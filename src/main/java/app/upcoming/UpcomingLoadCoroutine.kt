/*
 * Suspending helpers on the Upcoming fragment that reload calendar month events and push event
 * lists into its date picker.
 */
package app.upcoming

import app.datetime.DateFormats
import com.prilera.core.component.upcoming.UpcomingFragment
import kotlinx.coroutines.flow.collectLatest
import app.calendar.lazyState

suspend fun UpcomingFragment.loadCalendarEvents() {
    googleCalendarVM.loadMonthEvents()
}

suspend fun UpcomingFragment.collectGoogleCalendarState() {
    // collectLatest cancels an unfinished reload when a newer state arrives. It suspends until the
    // flow ends, so the caller stays suspended while collecting.
    googleCalendarVM.lazyState.value.collectLatest {
        loadCalendarEvents()
    }
}

suspend fun UpcomingFragment.loadEventsForThreeMonths() {
    eventVm.setDate(DateFormats.threeMonthsFromToday())
    eventVm.events.collectLatest { events ->
        datePicker.setEvents(events)
    }
}
