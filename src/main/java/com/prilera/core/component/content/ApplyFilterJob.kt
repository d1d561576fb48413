/*
 * Holds items and a date picker result, then passes the picked dateTime to the fragment's view
 * model to schedule or reschedule those items.
 */
package com.prilera.core.component.content

import app.datetimepicker.PickerResultEvent

class ApplyFilterJob(
    private val owner: ContentFragment,
    private val items: ArrayList<Any>,
    private val event: PickerResultEvent) {
    
    suspend fun updateDate() {
        owner.vm.scheduleItems(items, event.dateTime)
    }
    
    suspend fun rescheduleItems() {
        owner.vm.rescheduleItems(items, event.dateTime)
    }
}
