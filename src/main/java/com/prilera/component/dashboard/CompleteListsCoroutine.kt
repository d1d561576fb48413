package com.prilera.component.dashboard

import com.prilera.model.XList

internal class CompleteListsCoroutine(
    private val lists: List<XList>,
    private val fragment: DashboardFragment,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Plays the pop sound once per list, before the lists are completed.
        lists.forEach { _ -> fragment.popService.play() }
        fragment.vm.completeLists(lists, false)
    }
}
