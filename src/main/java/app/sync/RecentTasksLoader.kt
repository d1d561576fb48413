/*
 * Exposes a Room flow of task completion stats for a window ending today; it is re-queried when
 * the list or task tables change, and consecutive equal results are dropped.
 */
package app.sync

import androidx.room.coroutines.createFlow
import app.agenda.items.StatCompletionByDate
import app.dao.DatabaseHolder
import app.dao.StatsQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.time.LocalDate

class RecentTasksLoader(val api: DatabaseHolder) {
    fun loadRecentTasks(): Flow<List<StatCompletionByDate>> {
        // Subtracting 6 and then 30 days puts the start 36 days before today.
        val fromDate = LocalDate.now().minusDays(6).minusDays(30)
        val toDate = LocalDate.now()
        @Suppress("UNCHECKED_CAST")
        return (createFlow(api.database, false, arrayOf("list", "task"), StatsQuery(fromDate, toDate, 0)) as Flow<List<StatCompletionByDate>>)
            .distinctUntilChanged()
    }

}
