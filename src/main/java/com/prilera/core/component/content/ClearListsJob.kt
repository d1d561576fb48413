/*
 * Sends a batch of lists and the force flag to the fragment's view model.
 */
package com.prilera.core.component.content

import com.prilera.model.XList

class ClearListsJob(private val owner: ContentFragment, private val items: ArrayList<XList>, private val force: Boolean) {
        
    suspend fun updateLists() {
        owner.vm.updateLists(items, force)
    }
    
    /**
     * An empty batch plays no sound but is still sent to updateListsInOrder.
     */
    suspend fun updateItemsByType() {
        // one pop sound per list
        items.forEach {
            owner.popService.play()
        }
        owner.vm.updateListsInOrder(items, force)
    }
}
