package app.dashboard

import app.viewmodel.CategoryViewModel
import com.prilera.core.component.content.ContentViewModel
import com.prilera.core.component.content.SortedItemsSuspendLambda
import com.prilera.model.XCategory
import com.prilera.model.type.IconStyleType
import com.prilera.model.type.ViewAsType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * One class serves three loaders. Each constructor fixes the mode and the argument types that
 * invoke casts back. The bodies of modes 0 and 2 are in ContentLoaderLibrary, out of the build.
 */
class ContentLoader private constructor(
    private val mode: Int,
    private val owner: Any,
    private val first: Any?,
    private val second: Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    constructor(
        vm: ListBatchUpdater,
        sync: List<*>,
    ) : this(mode = 0, owner = vm, first = sync, second = null)

    constructor(
        vm: ContentViewModel,
        views: List<*>,
        items: List<*>,
    ) : this(mode = 1, owner = vm, first = views, second = items)

    /** The forms the flow builders call it in, with no continuation yet. */
    constructor(completion: Any?, vm: ContentViewModel, views: List<*>, items: List<*>) : this(vm, views, items)

    constructor(completion: Any?, vm: CategoryViewModel, iconStyleType: IconStyleType, group: XCategory) :
        this(vm, iconStyleType, group)

    constructor(
        vm: CategoryViewModel,
        iconStyleType: IconStyleType,
        group: XCategory,
    ) : this(mode = 2, owner = vm, first = iconStyleType, second = group)

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (mode) {
            1 -> {
                val vm = owner as ContentViewModel
                val views = first as List<*>
                val items = second as List<*>
                val viewAs = value as ViewAsType
                // transformLatest drops an unfinished sort when the sort order changes again.
                collector.emitAll(vm.sortByFlow.transformLatest(SortedItemsSuspendLambda(vm, views, items, viewAs)))
            }
            else -> throw IllegalArgumentException("No mode $mode")
        }
    }
}
