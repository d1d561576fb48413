/*
 * Supplies, by kind, either the fragment activity's ViewModelStore (0) or its default creation
 * extras.
 */
package app.di2

class ActivityStoreProvider(val owner: StatsFragment, val kind: Int) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> owner.requireActivity().viewModelStore
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
}
