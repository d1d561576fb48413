/*
 * Returns the host activity's view-model store for modes 0, 2, 4 and 6, and its default creation
 * extras for every other mode.
 */
package app.dashboard

class ActivityViewModelOwner(
    private val mode: Int,
    private val entryObj: com.prilera.core.component.dashboard.DashboardFragment,
) : () -> Any {
    override operator fun invoke(): Any = when (mode) {
        0, 2, 4, 6 -> entryObj.requireActivity().viewModelStore
        else -> entryObj.requireActivity().defaultViewModelCreationExtras
    }
}
