/*
 * Acts as a suspend block taking a collector and a value, with kind choosing one of three
 * transforms and fixing what receiver, extra and value must hold. Kind 0 and any kind other than 1
 * re-emit a view model's source through a ContentLoader, while kind 1 queries the list tables and
 * pushes rows through a MappingCollector. A receiver, extra or value of the wrong type for its
 * kind fails with ClassCastException.
 */
package com.prilera.core.component.content

import app.dao.DatabaseAction
import app.viewmodel.CategoryViewModel
import collectors.MappingCollector
import com.prilera.R
import com.prilera.database.Database_Impl
import com.prilera.model.XCategory
import com.prilera.model.type.IconStyleType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import app.list.AppQueries
import app.list.ListContentViewModel
import app.dashboard.ContentLoader
import app.util.createQueryFlow
import app.sync.ListRepository

// Three flow transforms sharing one class; kind selects which one runs.
class ContentSuspendLambda(
    val kind: Int,
    val receiver: Any?,
    val extra: Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(flow: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            0 -> {
                val receiver = receiver as ContentViewModel
                val activeCategories = value as List<*>

                // transformLatest cancels the ContentLoader run for a previous source value as
                // soon as a new one arrives, so only the latest is fully emitted.
                flow.emitAll(
                    receiver.source.transformLatest(
                        ContentLoader(
                            null, receiver, extra as List<*>,
                            activeCategories
                        )
                    )
                )
            }
            1 -> {
                val viewModel = extra as ListContentViewModel
                val sp = value as String?
                val repository = receiver as ListRepository

                val text = viewModel.resources.getString(R.string.task_created)
                val db = repository.database
                // Null, empty or blank search text selects the unfiltered query; otherwise the
                // text is wrapped in percent signs, so "milk" becomes "%milk%".
                val source = if (sp != null && !sp.isBlank()) {
                    val query = "%$sp%"
                    createQueryFlow(
                        db,
                        "list_view", "group", "heading",
                        block = DatabaseAction(4, query, text)
                    ).distinctUntilChanged()
                } else {
                    createQueryFlow(
                        db,
                        "list_view", "group", "heading",
                        block = AppQueries(27)
                    ).distinctUntilChanged()
                }
                // distinctUntilChanged above drops consecutive equal results, and collect suspends
                // here until the query flow ends or is cancelled.
                source.collect(MappingCollector(flow, viewModel, sp, 6))
            }
            else -> {
                val receiver = receiver as CategoryViewModel
                val xCategory = value as XCategory

                flow.emitAll(
                    receiver.source.transformLatest(
                        ContentLoader(
                            null, receiver, extra as IconStyleType,
                            xCategory
                        )
                    )
                )
            }
        }
    }
}
