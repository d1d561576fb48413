/*
 * Runs one action on a single item held as Any. Each method casts it to its expected type, so a
 * mismatched call throws ClassCastException. Variants that play the pop sound wait 350 ms before
 * updating.
 */
package com.prilera.core.component.content

import app.agenda.items.HeadingItem
import app.agenda.items.XListItem as ListItem
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import kotlinx.coroutines.delay
import app.sync.setCollapsed

class MoveItemsJob(private val owner: ContentFragment, private val item: Any) {
    
    suspend fun moveListItems() {
        owner.popService.play()
        delay(350L)
        owner.vm.updateListsInOrder(listOf((item as ListItem).list), false)
    }

    suspend fun updateTaskItems() {
        owner.popService.play()
        delay(350L)
        owner.vm.processTasks(listOf((item as TaskItem).task))
    }
    
    suspend fun moveHeadingItems() {
        val headingItem = item as HeadingItem
        // Passes the opposite of the current collapsed flag, so each call flips the row for this
        // view; year-month rows below use yearMonth.toString() as the key.
        owner.vm.headingService.setCollapsed(owner.viewId, headingItem.heading.id, !headingItem.isCollapsed)
    }
    
    suspend fun moveYearMonthItems() {
        val yearMonthItem = item as YearMonthItem
        owner.vm.headingService.setCollapsed(owner.viewId, yearMonthItem.yearMonth.toString(), !yearMonthItem.collapsed)
    }
    
    suspend fun moveTaskItems() {
        owner.vm.updateList((item as ListItem).list)
    }
    
    /**
     * Also requires taskService to be a TaskService, else the cast throws.
     */
    suspend fun moveTaskToList() {
        (owner.vm.taskService as app.services.TaskService).resume((item as TaskItem).task)
    }

    suspend fun resetTaskItems() {
        owner.vm.resetTasks(listOf((item as TaskItem).task))
    }
}
