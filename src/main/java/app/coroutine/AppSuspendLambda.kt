/*
 * Serves as the suspend block that flow builders call with a collector and a value, choosing its
 * work by case number: case 4 streams collapsed-state rows through a transform, case 6 emits one
 * transformed value, and case 7 streams search results for a query string. Any other case number
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import app.dao.ListQueries
import app.dashboard.CollapsedStateTransform
import app.dashboard.ListBatchUpdater
import app.list.AppQueries
import app.provider.SearchResultFlow
import app.provider.SearchViewModel
import androidx.room.coroutines.createFlow
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/**
 * Suspend function of two arguments whose work is picked by [caseId]; [data] is the object it works on.
 */
class AppSuspendLambda(
    private val caseId: Int,
    private val data: Any?
) : suspend (Any?, Any?) -> Any? {

    /** Emits the result of [transform] for each value. */
    constructor(transform: suspend (Any?) -> Any?) : this(6, transform)

    /** The form the flow builders call it in: no continuation yet, then the data and the case. */
    constructor(completion: Any?, data: Any?, caseId: Int) : this(caseId, data)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (caseId) {
            4 -> {
                val collector = first as FlowCollector<Any?>
                val items = second as List<*>?
                val updater = data as ListBatchUpdater
                // Re-runs the query whenever the collapsed_state table changes, and
                // distinctUntilChanged drops results equal to the one before, so the transform
                // restarts only on real changes.
                val collapsedStates = createFlow(
                    updater.service.database, false,
                    arrayOf("collapsed_state"),
                    AppQueries(11)
                ).distinctUntilChanged()
                // transformLatest cancels a running transform when a newer result arrives, so only
                // the latest collapsed states are combined with items.
                collector.emitAll(collapsedStates.transformLatest(CollapsedStateTransform(null, updater, items)))
                Unit
            }
            6 -> {
                val collector = first as FlowCollector<Any?>
                val transform = data as suspend (Any?) -> Any?
                val result = transform(second)
                // The transform runs once per call, so each incoming value yields exactly one
                // emission.
                collector.emit(result)
                Unit
            }
            7 -> {
                val collector = first as FlowCollector<Any?>
                val query = second as String?
                val viewModel = data as SearchViewModel
                val repository = viewModel.service
                // A null or blank query, such as "  ", skips the database and yields one empty
                // list.
                val tasks = if (!query.isNullOrBlank()) {
                    val dao = repository.appData
                    // Wraps the query in percent signs, so "milk" becomes "%milk%".
                    val pattern = "%$query%"
                    // The date is read once per query value and stays fixed for the life of that
                    // flow.
                    val date = LocalDate.now()
                    createFlow(dao.__db, false,
                        arrayOf("list_view", "task", "task_view"),
                        ListQueries(date, pattern, 5)
                    ).distinctUntilChanged()
                } else {
                    flowOf(emptyList<Any>())
                }
                // flowOn moves the upstream work to Dispatchers.Default, while the collector still
                // receives values in its own context.
                collector.emitAll(SearchResultFlow(tasks, viewModel, 2).flowOn(Dispatchers.Default))
                Unit
            }
            else -> throw IllegalArgumentException("No case $caseId")
        }
    }
}
