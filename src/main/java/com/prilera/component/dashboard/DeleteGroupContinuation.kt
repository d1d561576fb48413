/*
 * Deletes a GroupItem's group through the view model's group repository.
 */
package com.prilera.component.dashboard

import app.converters.GroupItem
import app.converters.ListItem

suspend fun deleteGroup(
    fragment: DashboardFragment,
    item: ListItem
) {
    // Any other ListItem type throws ClassCastException here.
    val group = (item as GroupItem).group
    fragment.vm.groupRepository.delete(group)
}
