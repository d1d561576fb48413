/*
 * Builds the dashboard's data flows on the IO dispatcher. Mode 0 makes a Room flow over the
 * group_view, list_view and task tables and passes each result through AppSuspendLambda mode 4.
 * Every other mode hands back the view model's stats flow.
 */
package app.dashboard

import androidx.room.coroutines.createFlow
import app.coroutine.AppSuspendLambda
import app.dao.ListLoader as QueryBlock
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

class GroupFlowProvider(
    private val mode: Int,
    private val vm: ListBatchUpdater,
) : () -> Any {
    @OptIn(ExperimentalCoroutinesApi::class)
    override operator fun invoke(): Any = when (mode) {
        0 -> {
            // distinctUntilChanged skips equal query results, and transformLatest cancels an
            // unfinished transform once a newer result arrives.
            val dao = vm.service
            // The date is read once when the flow is built, so a flow kept past midnight still
            // gives the earlier day to the query block.
            val date = LocalDate.now()
            // Observes the tables the dashboard groups are built from
            createFlow(dao.database, false, arrayOf("group_view", "list_view", "task"), QueryBlock(1, date)).distinctUntilChanged()
                .transformLatest<Any?, Any?> { AppSuspendLambda(4, vm)(this, it) }
                .flowOn(Dispatchers.IO)
        }
        else -> vm.stats.flowOn(Dispatchers.IO)
    }
}
