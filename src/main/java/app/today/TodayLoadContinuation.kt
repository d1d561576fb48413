/*
 * Extension functions for TodayFragment that load the month's calendar events, reload them each
 * time the lazy-state flow emits, and push the Today logged-items setting on Dispatchers.IO.
 */
package app.today

import com.prilera.core.component.today.TodayFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import app.calendar.lazyState
import com.prilera.core.component.settings.SettingsUpdateCoroutine

suspend fun TodayFragment.loadCalendar() {
    googleCalendarVM.loadMonthEvents()
}

suspend fun TodayFragment.collectLazyState() {
    // The collect call suspends until the flow completes, so the caller stays suspended while the
    // events are being reloaded.
    googleCalendarVM.lazyState.value.collect { loadCalendar() }
}

suspend fun TodayFragment.syncSource() {
    val service = vm.service
    // The value sent is the inverse of the user's current isTodayShowLoggedItems flag.
    val enabled = !currentUser.isTodayShowLoggedItems
    withContext(Dispatchers.IO) {
        SettingsUpdateCoroutine(service, enabled, 3)()
    }
}
