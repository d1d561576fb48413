/*
 * Returns, on each call, the host activity's view-model store or default creation extras for the
 * fragment, chosen by a fixed selector. Any other selector returns the fragment itself.
 */
package app.upcoming

import com.prilera.core.component.upcoming.UpcomingFragment
import kotlin.jvm.internal.Lambda

class UpcomingActivityAccessor(private val owner: UpcomingFragment, private val selector: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Selectors 0 and 2 give the same store, and 1 and 3 the same extras. requireActivity throws
     * IllegalStateException if the fragment is not attached.
     */
    override fun invoke(): Any = when (selector) {
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelCreationExtras
        2 -> owner.requireActivity().viewModelStore
        3 -> owner.requireActivity().defaultViewModelCreationExtras
        else -> owner
    }
}
