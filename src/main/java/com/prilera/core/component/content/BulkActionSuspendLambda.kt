/*
 * Runs one bulk operation on the captured items. The caseIndex picks which call on fragment.vm
 * receives them, with cases 3 and 4 also playing a pop sound per item first. The list casts are
 * unchecked under erasure, so a wrong element type fails only where an element is read.
 */
package com.prilera.core.component.content

import com.prilera.model.XList
import com.prilera.model.XTask

@Suppress("UNCHECKED_CAST")
class BulkActionSuspendLambda(
    val fragment: ContentFragment,
    val items: List<Any?>,
    val caseIndex: Int
) : suspend () -> Unit {

    /**
     * Takes the same three values in a different parameter order and only delegates to the primary
     * constructor.
     */
    constructor(items: List<Any?>, fragment: ContentFragment, caseIndex: Int) : this(fragment, items, caseIndex)

    override suspend operator fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.vm.updateAll(items as List<Any>)
            }
            1 -> {
                // Cases 1, 6 and 7 pass a new ArrayList copied from the items, not the captured
                // list itself.
                fragment.vm.updateTasks(ArrayList(items as List<XTask>))
            }
            2 -> {
                fragment.vm.updateLists(items as List<XList>, false)
            }
            3 -> {
                // Every item must be an XTask, or the cast throws before processTasks runs. The pop
                // sound plays once per item.
                items.forEach { item ->
                    val task = item as XTask
                    fragment.popService.play()
                }
                fragment.vm.processTasks(items as List<XTask>)
            }
            4 -> {
                // Every item must be an XList, one pop per list, and then the whole list goes to
                // updateListsInOrder with false.
                items.forEach { item ->
                    val list = item as XList
                    fragment.popService.play()
                }
                fragment.vm.updateListsInOrder(items as List<XList>, false)
            }
            5 -> {
                fragment.vm.updateItemsByType(items as List<Any>)
            }
            6 -> {
                fragment.vm.refreshTasks(ArrayList(items as List<XTask>))
            }
            7 -> {
                fragment.vm.saveTasks(ArrayList(items as List<XTask>))
            }
            else -> {
                // Any caseIndex outside 0 to 7, negative values included, lands here.
                fragment.vm.completeTasks(items as List<XTask>)
            }
        }
    }
}
