/*
 * Checks a new list against the user's total list limit and then the per-group limit. On either
 * limit it vibrates, toasts the limit and stops. Otherwise it calls the callback, saves the list
 * and moves the edited task into it.
 */
package app.task

import app.callback.ListCallback
import app.datetime.IconRenderer

import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.model.XList

class ListLimitCheckCoroutine(private val fragment: TaskEditorFragment, private val list: XList, private val limitCallback: ListCallback) {

    suspend fun check() {
        val limits = fragment.currentUser.membership.limits
        val count = fragment.listVm.count()
        val listGroupCount = fragment.listVm.countInGroup(list.groupId)

        // The limit counts as reached at equality: with maxLists 10 and 10 existing lists,
        // creation is refused.
        if (count >= limits.maxLists) {
            fragment.vibratorService.vibrate()
            IconRenderer.showToast(fragment.requireContext(), fragment.getString(2132030039, limits.maxLists))
            return
        }

        // Checked only after the total limit passes, so only one toast ever shows.
        if (listGroupCount >= fragment.config.maxListsPerGroup) {
            fragment.vibratorService.vibrate()
            IconRenderer.showToast(fragment.requireContext(), fragment.getString(2132030035, fragment.config.maxListsPerGroup))
            return
        }
        // The callback runs before the list is saved.
        limitCallback.onAccepted()

        fragment.vibratorService.vibrate()

        fragment.listVm.saveList(list)
        IconRenderer.toastResource(fragment.context, 2132029539)

        // Move the task into the list, clearing its heading
        fragment.task = fragment.task.copy(
            listId = list.id,
            headingId = null,
            color = list.color,
            listIcon = list.icon,
            listColor = list.color,
            listName = list.name,
            headingName = null
        )
        // Marks the edit as changed, so refreshAfterSave upserts the task.
        fragment.isUpdated = true
        fragment.updateUI()
    }
}
