/*
 * Keeps the Google calendar link state for the UI. The chosen account and the enabled switch start
 * from saved preferences and then live in state flows. The calendar pipelines chain accountState
 * through AccountLinkLambda and CalendarLinkLambda, so a change to either value restarts the work.
 * Calling setCalendarEnabled keeps the preference and the flow in step. Database writes and
 * provider loads run on the IO dispatcher.
 */
package app.integration

import android.content.Context
import app.datetime.DateFormats
import app.network.TaskRunner
import app.sync.CalendarBundle
import app.sync.ProviderBundle
import app.settings.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import androidx.lifecycle.ViewModel

@OptIn(ExperimentalCoroutinesApi::class)
class CalendarViewModel(
  context: Context,
  repository: CalendarBundle
) : ViewModel() {
  public val context: Context

  public val repository: CalendarBundle

  public val accountState: MutableStateFlow<String?>

  public val enabledState: MutableStateFlow<Boolean>

  init {
    this.context = context
    this.repository = repository
    // The account is null when no account has been saved.
    this.accountState = MutableStateFlow(PreferencesHelper.getPreferences(this.context)
        .getString("Google:calendar_account", null))
    // The switch reads as false when the preference is missing.
    this.enabledState = MutableStateFlow(PreferencesHelper.getPreferences(this.context)
        .getBoolean("Google:calendar_enabled", false))
  }

  /**
   * The pipeline is built lazily, on first access. Kind 0 selects the path that stores and follows
   * the device calendars.
   */
  public val calendars: Flow<Any?> by lazy {
    accountState.transformLatest<String?, Any?>(AccountLinkLambda(this, 0))
  }

  private val eventChanges: Flow<Any?> by lazy {
    accountState.transformLatest<String?, Any?>(AccountLinkLambda(this, 1))
  }

  public final fun setCalendarEnabled(enabled: Boolean) {
    // apply() writes the preference in the background. Setting the flow afterwards restarts any
    // pipeline that collects enabledState, even before the write has finished.
    PreferencesHelper.getPreferences(this.context).edit().putBoolean("Google:calendar_enabled", enabled).apply()
    enabledState.value = enabled
  }

  /** Turns one Google calendar's events on or off in the local calendar table. */
  suspend fun updateCalendar(calendar: com.prilera.model.XCalendar, enabled: Boolean) {
    withContext(Dispatchers.IO) {
      // The update runs through the Room database's suspending transaction helper, with the
      // calendar's id and the new flag.
      androidx.room.util.performSuspending(repository.calendarSyncDao.database, false, true, app.dao.ShowLoggedItemsUpdateFunction(enabled, calendar.id, 0))
    }
  }

  suspend fun loadMonthEvents() {
    // The range starts on the first day of the current month, so days of this month that have
    // already passed are included.
    val start: LocalDate = LocalDate.now().with(TemporalAdjusters.firstDayOfMonth())
    val end: LocalDate = DateFormats.threeMonthsFromToday()
    withContext(Dispatchers.IO) {
      repository.fetchEvents(start, end)
    }
  }
}

/**
 * Loads the events of the enabled calendars from [start] through [end] from the device's calendar
 * provider into the event table.
 */
private suspend fun CalendarBundle.fetchEvents(start: LocalDate, end: LocalDate) {
  TaskRunner(2, ProviderBundle(calendarSyncDao, calendarDao, calendarSyncDao), start, end).run(null)
}
