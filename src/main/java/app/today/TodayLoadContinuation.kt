package app.today

import com.prilera.core.component.today.TodayFragment
import j9.g
import kotlinx.coroutines.withContext

suspend fun TodayFragment.loadCalendar() {
    googleCalendarVM.loadCalendarEvents()
}

suspend fun TodayFragment.collectLazyState() {
    googleCalendarVM.lazyState.value.g { loadCalendar() }
}

suspend fun TodayFragment.syncSource() {
    val service = vm.service
    // Passes the inverse of the current flag, so each call toggles it.
    val enabled = !currentUser.isEnabled
    // The caller suspends until setEnabled has finished.
    withContext(n9.d_2.c) {
        service.setEnabled(enabled)
    }
}
