/*
 * Checks two count limits before moving an item to the given list: the membership's maxLists and
 * the per-group maximum from preferences. Reaching either limit calls vibrate, shows a limit toast
 * and stops. Otherwise it calls vibrate, syncs the list, shows a success toast and posts a
 * DismissEvent with the dialog's event id.
 */
package app.listpicker

import app.datetime.IconRenderer
import com.prilera.R
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.model.XList
import kotlinx.coroutines.CoroutineScope

class ListLimitCheck(
    private val fragment: ListHeadingPickerFragment,
    private val list: XList
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val user = fragment.currentUser
        val limits = user.membership.limits

        val viewModel = fragment.viewModel
        val userListCount = viewModel.clearDatabase()
        val groupListCount = viewModel.clearTasksFor(list.groupId)

        // The user-wide check runs first, so when both limits are reached only the membership
        // toast shows. For example, maxLists 10 with a count of 10 stops here.
        if (userListCount >= limits.maxLists) {
            val vibrator = fragment.repository
            vibrator.vibrate()
            IconRenderer.showToast(fragment.requireContext(), fragment.getString(R.string.toast_list_limit_reached, limits.maxLists))
            return
        }

        if (groupListCount >= fragment.preferences.maxListsPerGroup) {
            val vibrator = fragment.repository
            vibrator.vibrate()
            IconRenderer.showToast(fragment.requireContext(), fragment.getString(R.string.toast_list_limit_reached_for_group, fragment.preferences.maxListsPerGroup))
            return
        }

        val vibrator = fragment.repository
        vibrator.vibrate()

        viewModel.syncList(list)

        IconRenderer.toastResource(fragment.context, R.string.toast_item_moved_successfully)

        fragment.events.post(DismissEvent(fragment.requireArguments().getInt("event-id"), list, null))
    }
}
