package app.dashboard

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.icons.IconPagingSourceFactory
import app.viewmodel.CategoryViewModel
import com.prilera.core.component.content.ContentViewModel
import com.prilera.core.component.content.SortedItemsSuspendLambda
import com.prilera.model.XCategory
import com.prilera.model.type.IconStyleType
import com.prilera.model.type.ViewAsType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

/**
 * One class serves three loaders. Each constructor fixes the mode and the argument types that
 * invoke casts back.
 */
class ContentLoader private constructor(
    private val mode: Int,
    private val owner: Any,
    private val first: Any?,
    private val second: Any?,
) {
    constructor(
        vm: ListBatchUpdater,
        sync: List<*>,
    ) : this(mode = 0, owner = vm, first = sync, second = null)

    constructor(
        vm: ContentViewModel,
        views: List<*>,
        items: List<*>,
    ) : this(mode = 1, owner = vm, first = views, second = items)

    constructor(
        vm: CategoryViewModel,
        iconStyleType: IconStyleType,
        group: XCategory,
    ) : this(mode = 2, owner = vm, first = iconStyleType, second = group)

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (mode) {
            0 -> {
                val vm = owner as ListBatchUpdater
                val sync = first as List<*>
                val result = vm.groupSync.syncGroups(value as List<*>, sync)
                // Emits the single sync result, then this collection completes.
                collector.emitAll(flowOf(result))
            }
            1 -> {
                val vm = owner as ContentViewModel
                val views = first as List<*>
                val items = second as List<*>
                val viewAs = value as ViewAsType
                // mapLatest drops an unfinished sort when itemsFlow emits again.
                collector.emitAll(vm.itemsFlow.mapLatest(SortedItemsSuspendLambda(vm, views, items, viewAs)))
            }
            else -> {
                val vm = owner as CategoryViewModel
                val query = value as String
                val repository = vm.iconRepository
                val iconBackgroundStyle = first as IconStyleType
                val group = second as XCategory
                // Brand icons are always searched alongside the chosen style
                val styles = listOf("BRANDS", iconBackgroundStyle.name)
                val pager = Pager(
                    PagingConfig(pageSize = 72),
                    pagingSourceFactory = IconPagingSourceFactory(query, group, repository, styles, 0),
                )
                // Cached in viewModelScope, so paged icons survive re-collection and are released
                // when the view model clears.
                collector.emitAll(pager.flow.cachedIn(vm.viewModelScope))
            }
        }
    }
}
