/*
 * A suspending action that hands its captured list to the fragment's view model when invoked.
 */
package app.list

import com.prilera.core.component.list.ListFragment
import com.prilera.model.XList

class ListItemUpdateAction(
    private val fragment: ListFragment,
    private val xList: XList
    ) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.vm.updateList(xList)
    }
    
}
