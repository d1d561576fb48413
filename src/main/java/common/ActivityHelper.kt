/*
 * Builds the deadlines and stats prompts through one private dialog builder; the two differ only
 * in their string resources. Integrations and e-mail-in are handed to EmailTasksDialog.
 */
package common

import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.prilera.R
import com.prilera.core.component.main.MainActivity
import com.prilera.core.data.c503.CurrentUser
import dialogs.EmailTasksDialog

/**
 * The upgrade prompts shown when a feature is not in the user's plan, and the e-mail-in dialog.
 */
object ActivityHelper {

    /**
     * The title and message ids pass unchanged to showUpgrade.
     */
    fun showDeadlinesUpgrade(activity: AppCompatActivity) = showUpgrade(
        activity,
        R.string.select_membership_dialog_deadlines_title,
        R.string.select_membership_dialog_deadlines_message,
    )

    fun showStatsUpgrade(activity: AppCompatActivity) = showUpgrade(
        activity,
        R.string.select_membership_dialog_stats_title,
        R.string.select_membership_dialog_stats_message,
    )

    /**
     * Integrations use EmailTasksDialog's own upgrade prompt, not showUpgrade.
     */
    fun showIntegrationsUpgrade(activity: AppCompatActivity) = EmailTasksDialog.showUpgrade(activity)

    fun emailTasks(activity: AppCompatActivity, listName: String, recipientId: String, user: CurrentUser) =
        EmailTasksDialog.show(activity, listName, recipientId, user)

    /**
     * Upgrade opens the subscription screen; Close only dismisses.
     */
    private fun showUpgrade(activity: AppCompatActivity, @StringRes title: Int, @StringRes message: Int) {
        // Built on the given activity, so the dialog belongs to that activity's window.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.all_upgrade) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first. The subscription screen is requested only through
                // the "route" extra on a MainActivity intent.
                activity.startActivity(
                    Intent(activity, MainActivity::class.java).putExtra("route", "subscription")
                )
            }
            .setNegativeButton(R.string.all_close) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
