/*
 * Shows a one-button alert titled as a premium feature. Its message depends on which public method
 * is called.
 */
package dialog

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R

/**
 * Tells the user that a feature belongs to a paid plan.
 */
object ProDialogs {
    fun showDeadlines(activity: AppCompatActivity) = show(activity, R.string.pro_feature_deadlines)

    fun showTags(activity: AppCompatActivity) = show(activity, R.string.pro_feature_tags)

    /**
     * Each call builds and shows a new dialog, and nothing tracks an open one, so two calls show
     * two alerts. OK only dismisses.
     */
    private fun show(activity: AppCompatActivity, messageId: Int) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.premium_feature)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
