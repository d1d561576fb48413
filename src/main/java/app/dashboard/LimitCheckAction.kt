/*
 * Gates creating a new group (mode 0) or list (other modes) on the user's membership limits. When
 * the current count has reached the limit, it shows a toast naming the limit and stops. Otherwise
 * it vibrates and opens the matching editor.
 */
package app.dashboard

import android.content.Intent
import android.os.Parcelable
import utils.ToastUtils
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.listeditor.ListEditorActivity

class LimitCheckAction(
    private val mode: Int,
    private val entryObj: com.prilera.core.component.dashboard.DashboardFragment,
) {
    suspend operator fun invoke(
        scope: kotlinx.coroutines.CoroutineScope,
    ) {
        when (mode) {
            0 -> {
                val limits = entryObj.currentUser.membership.limits
                // The check is at-or-above, so with maxGroups 5 a user owning 5 groups gets the
                // toast while one owning 4 may create a fifth.
                if (entryObj.groupVm.loadAll() >= limits.maxGroups) {
                    // The string resource is formatted with the limit as its single argument.
                    ToastUtils.showToast(entryObj.requireContext(), entryObj
                        .getString(2132030037, limits.maxGroups))
                    return
                }
                entryObj.vibratorService.vibrate()
                val context = entryObj.requireContext()
                // Opens the editor for a new group
                val intent = Intent(context, GroupEditorActivity::class.java)
                // Casting null to Parcelable selects the Parcelable overload of putExtra, so a
                // null group extra is stored.
                intent.putExtra("group", null as Parcelable?)
                context.startActivity(intent)
            }
            else -> {
                val limits = entryObj.currentUser.membership.limits
                // Same limit rule for lists, comparing the number of lists with maxLists.
                if (entryObj.listVm.countLists() >= limits.maxLists) {
                    ToastUtils.showToast(entryObj.requireContext(), entryObj
                        .getString(2132030039, limits.maxLists))
                    return
                }
                // Vibration comes only after the limit check passes, so a blocked attempt shows
                // the toast without vibrating.
                entryObj.vibratorService.vibrate()
                ListEditorActivity.start(entryObj.requireContext())
            }
        }
    }
}
