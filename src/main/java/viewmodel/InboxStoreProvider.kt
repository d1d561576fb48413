package viewmodel

import com.prilera.core.component.inbox.InboxFragment

/**
 * Supplies the host activity's ViewModelStore (kind 0) or its default CreationExtras.
 */
internal class InboxStoreProvider(
    private val fragment: InboxFragment,
    private val kind: Int,
) : Function0<Any> {

    /**
     * Any kind other than 0 returns the creation extras; requireActivity throws if the fragment
     * has no activity.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
