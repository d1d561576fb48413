package com.prilera.component.dashboard

import app.converters.ListItem
import app.converters.ListItem2

suspend fun deleteList(
    fragment: DashboardFragment,
    item: ListItem
) {
    // Throws ClassCastException unless the item is a ListItem2.
    val list = (item as ListItem2).list
    fragment.vm.listRepository.delete(list)
}
