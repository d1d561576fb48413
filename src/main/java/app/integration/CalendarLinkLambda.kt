package app.integration

import app.alarm.AlarmRefresher
import app.util.createQueryFlow
import app.sync.CalendarBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class CalendarLinkLambda(
  val viewModel: CalendarViewModel,
  val accountName: String?,
  val kind: Int
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {

  /**
   * Runs once per enabled value inside transformLatest, so the collection started here is
   * cancelled when that value changes.
   */
  public override suspend fun invoke(collector: FlowCollector<Any?>, enabled: Boolean) {
    val repository: CalendarBundle = viewModel.repository
    val source: Flow<Any?>
    // Kind 0 runs a single calendar query on the IO dispatcher; any other kind observes table
    // changes instead.
    when(kind) {
      0 -> {
        source = flow<Any?> {
          // Stores the account's device calendars while the calendar is on (none while it is off),
          // then follows the stored calendars.
          AlarmRefresher().refreshCalendars(this, repository, enabled, accountName.orEmpty())
        }.flowOn(Dispatchers.IO)
      }
      else -> {
        // Re-queries on changes to the "event" table; emits an empty list while disabled.
        source = if (enabled) createQueryFlow(repository.calendarSyncDao.database,
            *arrayOf("event")) { } else flowOf(emptyList<Any?>())
      }
    }
    collector.emitAll(source)
  }
}
