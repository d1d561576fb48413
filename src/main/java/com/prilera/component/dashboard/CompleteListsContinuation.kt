/*
 * Pops the pop service once per list, then completes the lists through the view model.
 */
package com.prilera.component.dashboard

import com.prilera.model.XList

suspend fun completeLists(
    lists: List<XList>,
    fragment: DashboardFragment,
    force: Boolean
) {
    for (list in lists) {
        fragment.popService.pop()
    }
    fragment.vm.complete(lists, force)
}
