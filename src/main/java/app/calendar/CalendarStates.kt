package app.calendar

import app.integration.CalendarViewModel
import app.settings.PreferencesHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Reads the linked calendar account and whether the calendar is on again from the preferences. */
fun CalendarViewModel.loadGoogleCredentialsState() {
    val preferences = PreferencesHelper.getPreferences(context)
    accountState.value = preferences.getString("Google:calendar_account", null)
    enabledState.value = preferences.getBoolean("Google:calendar_enabled", false)
}

/**
 * Follows the linked account's calendars, stored from the device as they are read, and loads their
 * events from the first of this month on each time they change, for the screen of [date].
 */
suspend fun CalendarViewModel.loadGoogleEventsState(date: Any?) {
    calendars.collectLatest { loadMonthEvents() }
}

/** The linked account's calendars, emitted again whenever the account changes. */
val CalendarViewModel.lazyState: Lazy<Flow<Any?>>
    get() = lazyOf(calendars)
