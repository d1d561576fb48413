package com.prilera.component.dashboard

import com.prilera.model.XList

internal class CancelListsCoroutine(
    private val fragment: DashboardFragment,
    private val lists: List<XList>,
    private val completeLists: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Unlike completing lists, no sound is played per list here.
        fragment.vm.cancelLists(lists, completeLists)
    }
}
