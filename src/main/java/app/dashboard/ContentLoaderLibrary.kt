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
 * Modes that stood in ContentLoader and that nothing in the program starts: the dashboard group sync
 * (mode 0; nothing builds it and ListBatchUpdater has no group sync) and the icon pager of the icon
 * categories (mode 2; its paging source factory exists nowhere, and CategoryViewModel pages its icons
 * itself). Kept here, out of the build, as the first commit wrote them; ContentLoader keeps mode 1.
 */
class ContentLoaderLibrary(private val mode: Int, private val owner: Any, private val first: Any?, private val second: Any?) {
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
