package app.dashboard

import app.dao.QueryBlock
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class GroupFlowProvider(
    private val mode: Int,
    private val vm: ListBatchUpdater,
) : () -> Any {
    @OptIn(ExperimentalCoroutinesApi::class)
    override operator fun invoke(): Any = when (mode) {
        0 -> {
            val dao = vm.repository.dao
            // The date is read once when the flow is built, so later emissions keep that day.
            val date = LocalDate.now()
            // Observes the tables the dashboard groups are built from
            j9.l_2.i(i5.u0_2.e(dao.database, arrayOf("group_view", "list_view", "task"), QueryBlock(1, date)))
                .mapLatest(G0.q_2(null, vm, 4))
                .flowOn(g9.M_2.b)
        }
        else -> vm.source.observe().flowOn(g9.M_2.b)
    }
}
