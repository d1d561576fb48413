/*
 * Passes the map's values, not its keys, to the view model's delete.
 */
package com.prilera.component.dashboard

import app.converters.ListItem

suspend fun deleteItems(
    fragment: DashboardFragment,
    itemsById: Map<Long, ListItem>
) {
    fragment.vm.delete(itemsById.values)
}
