package dialogs

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.ListInfoDialog
import com.prilera.R
import com.prilera.core.component.main.MainActivity
import com.prilera.core.data.c503.CurrentUser

/**
 * The e-mail-in dialog of the content screens: shows the address that adds tasks to a list by
 * e-mail, or, for accounts without the integrations feature, an upgrade prompt.
 */
object EmailTasksDialog {

    /** The mail domain of the app's site (www.taskapp.example), where each list's recipient id has an address. */
    const val MAIL_DOMAIN = "taskapp.example"

    /**
     * Shows the address that adds a task to [listName], the list's [recipient] id at the app's
     * mail domain, with a button that copies it.
     */
    @JvmStatic
    fun show(activity: AppCompatActivity, listName: String, recipient: String, user: CurrentUser) {
        ListInfoDialog(listName, "$recipient@$MAIL_DOMAIN").show(activity.supportFragmentManager, "email_tasks_dialog")
    }

    /**
     * Tells the user that e-mailing tasks comes with a paid plan; Upgrade opens the subscription
     * screen.
     */
    @JvmStatic
    fun showUpgrade(activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.select_membership_dialog_integration_title)
            .setMessage(R.string.select_membership_dialog_integration_message)
            .setPositiveButton(R.string.all_upgrade) { dialog, _ ->
                dialog.dismiss()
                activity.startActivity(
                    Intent(activity, MainActivity::class.java).putExtra("route", "subscription")
                )
            }
            .setNegativeButton(R.string.all_close) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
