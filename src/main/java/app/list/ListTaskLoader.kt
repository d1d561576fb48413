/*
 * Serves as the transformLatest body for each emitted list, choosing a database flow by mode and
 * forwarding its values. A newer list cancels the previous observation.
 */
package app.list

import com.prilera.model.XList
import androidx.room.coroutines.createFlow
import app.dao.DbQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

// mode 0 observes the list's headings and tasks, any other mode its "TASKS:" entry.
class ListTaskLoader(
    private val viewModel: ListContentViewModel,
    private val mode: Int
) : suspend (FlowCollector<Any?>, XList) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: XList) {
        val tasksService = viewModel.tasksService
        val id = value.id
        val flow = when (mode) {
            // Room reruns the query whenever the heading, task_view or list tables change;
            // distinctUntilChanged drops equal repeats.
            0 -> createFlow(tasksService.viewDao.__db, false, arrayOf("heading", "task_view", "list"), DbQuery(id, 23))
                .distinctUntilChanged()
            else -> tasksService.viewDao.observeCollapsedStates("TASKS:$id").distinctUntilChanged()
        }
        // Suspends until the inner flow ends or the next list cancels it.
        collector.emitAll(flow)
    }
}
