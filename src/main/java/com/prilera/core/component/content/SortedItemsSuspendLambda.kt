/*
 * Builds the items stream for one sort order by running the view model's lists flow through an
 * ItemCounter made from the captured items, groups, view mode and p2.
 */
package com.prilera.core.component.content

import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

// Re-emits the view model's items whenever the sort order changes.
class SortedItemsSuspendLambda(
    val viewModel: ContentViewModel,
    val items: List<*>,
    val groups: List<*>,
    val viewAs: ViewAsType,
) : suspend (FlowCollector<Any?>, SortByType) -> Unit {

    /**
     * A new lists emission cancels the unfinished ItemCounter run for the previous one.
     */
    override suspend fun invoke(p1: FlowCollector<Any?>, p2: SortByType) {
        p1.emitAll(
            viewModel.getListsFlow().transformLatest(
                ItemCounter(
                    viewModel, items, groups, p2,
                    viewAs
                )
            )
        )
    }
}
