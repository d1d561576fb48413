package app.calendar

import app.integration.CalendarViewModel
import app.settings.PreferencesHelper
import kotlinx.coroutines.flow.Flow

/** Reads the linked calendar account and whether the calendar is on again from the preferences. */
fun CalendarViewModel.loadGoogleCredentialsState() {
    val preferences = PreferencesHelper.getPreferences(context)
    accountState.value = preferences.getString("Google:calendar_account", null)
    enabledState.value = preferences.getBoolean("Google:calendar_enabled", false)
}

/** Loads the calendar's events from the first of this month on, for the screen of [date]. */
suspend fun CalendarViewModel.loadGoogleEventsState(date: Any?) {
    loadMonthEvents()
}

/** The linked account's calendars, emitted again whenever the account changes. */
val CalendarViewModel.lazyState: Lazy<Flow<Any?>>
    get() = lazyOf(calendars)
