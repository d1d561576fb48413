/*
 * Supplies, on each call, either the host activity's view model store (kind 0) or its default view
 * model creation extras (any other kind).
 */
package app.logbook

import com.prilera.core.component.logbook.LogbookFragment
import kotlin.jvm.internal.Lambda

class LogbookStoreProvider(
    private val fragment: LogbookFragment,
    private val kind: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> this.fragment.requireActivity().viewModelStore
            else -> this.fragment.requireActivity().defaultViewModelCreationExtras
        }
}
