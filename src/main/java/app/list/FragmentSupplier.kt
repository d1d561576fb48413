/*
 * Wraps one ListFragment as a no-argument function that returns that same instance on every call.
 */
package app.list

import com.prilera.core.component.list.ListFragment

class FragmentSupplier(
    private val fragment: ListFragment
    ) : () -> ListFragment {

    override fun invoke(): ListFragment {
        return fragment
    }
}
