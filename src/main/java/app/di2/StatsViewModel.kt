/*
 * Keeps the selected date range in a state flow and turns it into two database flows, one for
 * per-date completions and one for totals. Each flow re-runs its `StatsQuery` whenever the range
 * changes or the "list" or "task" tables change. `flatMapLatest` drops the previous range's query
 * as soon as a new range arrives.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.room.coroutines.createFlow
import app.agenda.items.StatCompletionByDate
import app.agenda.items.Totals
import app.dao.StatsQuery
import app.sync.RecentTasksLoader
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class StatsViewModel @Inject constructor(
    val service: RecentTasksLoader,
) : ViewModel() {
    /**
     * The initial 30-days-to-today range is replaced as soon as the fragment calls `setRange`.
     */
    private val rangeState = MutableStateFlow(
        Pair(LocalDate.now().minusDays(30), LocalDate.now()),
    )

    // Observes the "list" and "task" tables from 30 days before the range start up to its end
    @OptIn(ExperimentalCoroutinesApi::class)
    val tasks by lazy {
        // Built on first access. `distinctUntilChanged` suppresses re-emission when a table change
        // leaves the result equal, so the charts are not redrawn needlessly.
        rangeState.flatMapLatest { range ->
            createFlow(
                service.api.database,
                false,
                arrayOf("list", "task"),
            ) { connection ->
                @Suppress("UNCHECKED_CAST")
                StatsQuery(range.first.minusDays(30), range.second, 0).invoke(connection) as List<StatCompletionByDate>
            }.distinctUntilChanged()
        }
    }

    // Observes the "list" and "task" tables within the range
    @OptIn(ExperimentalCoroutinesApi::class)
    val counts by lazy {
        // The same query with third argument 1 instead of 0, which is cast to `Totals`, and no
        // extra 30 days before the start.
        rangeState.flatMapLatest { range ->
            createFlow(
                service.api.database,
                false,
                arrayOf("list", "task"),
            ) { connection ->
                StatsQuery(range.first, range.second, 1).invoke(connection) as Totals
            }.distinctUntilChanged()
        }
    }

    fun setRange(range: Pair<LocalDate, LocalDate>) {
        // Equal pairs compare by value, so reselecting the same dates leaves the flows untouched.
        if (rangeState.value != range) {
            rangeState.value = range
        }
    }
}
