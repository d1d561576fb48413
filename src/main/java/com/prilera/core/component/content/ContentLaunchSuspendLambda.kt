/*
 * Runs one coroutine job for the content fragment, chosen by caseIndex. Indices 0 through 9 each
 * subscribe to a flow with collectLatest and pass a collector object built from the fragment and
 * an index. When a new value arrives, any unfinished work on the previous value is cancelled.
 * These calls suspend until the flow completes or the coroutine is cancelled. Index 10 creates a
 * new heading, and any other index starts a new task.
 */
package com.prilera.core.component.content

import app.coroutine.ReloadUserAction
import com.prilera.model.XList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDate

class ContentLaunchSuspendLambda(
    val fragment: ContentFragment,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                fragment.vm.state.collectLatest(ReloadUserAction(fragment, null, 3))
            }
            1 -> {
                // The collector index here is caseIndex minus one, so cases 1 to 9 use indices 0
                // to 8; for example, case 3 passes 2.
                fragment.currentState.primaryFlow.collectLatest(IconBadgeBindingBase(fragment, null, 0))
            }
            2 -> {
                val flow = fragment.vm.itemsLazy.value
                flow.collectLatest(IconBadgeBindingBase(fragment, null, 1))
            }
            3 -> {
                fragment.currentState.secondaryFlow.collectLatest(IconBadgeBindingBase(fragment, null, 2))
            }
            4 -> {
                val flow = fragment.syncVM.statusLazy.value
                flow.collectLatest(IconBadgeBindingBase(fragment, null, 3))
            }
            5 -> {
                fragment.vm.viewAsValues.collectLatest(IconBadgeBindingBase(fragment, null, 4))
            }
            6 -> {
                val tagVm = fragment.tagVm
                // The viewItem id is turned into a string so it can be compared with the name
                // flow's current value.
                val parentId = fragment.viewItem.id.toString()
                val nameFlow = tagVm.nameFlow
                // Only push the parent id when it differs from the current one
                if ((parentId != nameFlow.value) != false) 
                {
                    nameFlow.value = parentId
                }
                // This write happens before the collection starts, so the flow is read only after
                // the name holds the parent id.
                val flow = fragment.tagVm.lazyFirst.value
                flow.collectLatest(IconBadgeBindingBase(fragment, null, 5))
            }
            7 -> {
                val flow = fragment.tagVm.lazySecond.value
                flow.collectLatest(IconBadgeBindingBase(fragment, null, 6))
            }
            8 -> {
                val flow = fragment.vm.statsLazy.value
                flow.collectLatest(IconBadgeBindingBase(fragment, null, 7))
            }
            9 -> {
                fragment.vm.combinedFlow.collectLatest(IconBadgeBindingBase(fragment, null, 8))
            }
            10 -> {
                fragment.newHeading()
            }
            else -> {
                // Both values may be null. They are read once when this case runs and passed on
                // unchanged, with the date given as a named argument.
                val currentList: XList? = fragment.currentList
                val currentDate: LocalDate? = fragment.currentDate
                fragment.newTask(currentList, date = currentDate)
            }
        }
    }

}
