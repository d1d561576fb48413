package app.list

import com.prilera.core.component.list.ListFragment
import app.coroutines.PopController

// mode 0 updates the fragment's list directly, any other mode plays the pop first.
class ListContentAction(
    private val fragment: ListFragment,
    private val state: Boolean,
    private val mode: Int
) : suspend () -> Unit {
    /**
     * Mode 0 skips the pop and calls updateLists instead of updateListsInOrder.
     */
    override suspend fun invoke() {
        when (mode) {
            0 -> fragment.vm.updateLists(listOf(fragment.list), state)
            else -> {
                // Throws ClassCastException when popService is not a PopController.
                val controller = fragment.popService as PopController
                // The pop plays before the ordered update starts.
                controller.play()
                fragment.vm.updateListsInOrder(listOf(fragment.list), state)
            }
        }
    }
}
