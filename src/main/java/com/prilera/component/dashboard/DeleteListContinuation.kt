package com.prilera.component.dashboard

import app.converters.ListItem
import app.converters.XListItem

suspend fun deleteList(
    fragment: DashboardFragment,
    item: ListItem
) {
    // Throws ClassCastException unless the item is a XListItem.
    val list = (item as XListItem).list
    fragment.vm.listRepository.delete(list)
}
