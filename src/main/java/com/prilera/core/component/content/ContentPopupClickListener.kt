/*
 * Handles taps on the user popup menu, where the action code picks the entry and every entry also
 * dismisses the PopupWindow. Codes 0, 5 and 1 (when STATS is available) place a modal fragment in
 * R.id.modal_container with the same animations and back-stack name. Codes 2 and 3 show dialog
 * fragments, code 4 opens support, and any other code asks for logout confirmation.
 */
package com.prilera.core.component.content

import dialog.DialogBuilder as AlertBuilder
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.prilera.R
import com.prilera.core.component.settings.SettingsFragment
import app.dialogs.AboutDialog
import app.dialogs.AlertParams
import app.dialogs.EditTextDialog
import app.dialogs.LambdaDispatcher
import common.ActivityHelper
import app.feature.Feature
import app.di2.StatsFragment
import support.SupportLauncher

/** Click listener for the user popup menu entries, selected by [action]. */
class ContentPopupClickListener(
    private val fragment: ContentListFragment,
    private val popup: PopupWindow,
    private val action: Int
) : View.OnClickListener {

    /**
     * The secondary constructor takes the popup first and fixes the action to 0, the account
     * settings entry.
     */
    constructor(popup: PopupWindow, fragment: ContentListFragment) :
        this(fragment, popup, 0)

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Code 0 dismisses the popup before its transaction, while every other entry
                // dismisses it after its work.
                popup.dismiss()
                val activity = fragment.requireActivity()
                val args = Bundle()
                // The "navigate-to" argument is "account" here. Code 5 stores null under the same
                // key and otherwise opens SettingsFragment through the same transaction.
                args.putString("navigate-to", "account")
                val settings = SettingsFragment()
                settings.arguments = args
                val fm = activity.supportFragmentManager
                // The four animations are enter, exit, pop-enter and pop-exit, so the same pair
                // plays forward and on back. Replacing R.id.modal_container keeps one modal there,
                // and addToBackStack lets back press undo it.
                fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
                    .replace(R.id.modal_container, settings, "ModalFragment")
                    .addToBackStack("ModalFragment")
                    .commit()
            }
            1 -> {
                // Feature.STATS is checked against the fragment's current user. When it is not
                // available, an upgrade prompt is shown instead of the stats modal, and the popup
                // is dismissed in both cases.
                if (Feature.STATS.isAvailable(fragment.currentUser)) {
                    val activity = fragment.requireActivity()
                    val stats = StatsFragment()
                    val fm = activity.supportFragmentManager
                    fm.beginTransaction()
                        .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
                        .replace(R.id.modal_container, stats, "ModalFragment")
                        .addToBackStack("ModalFragment")
                        .commit()
                } else {
                    ActivityHelper.showStatsUpgrade(fragment.requireActivity() as AppCompatActivity)
                }
                popup.dismiss()
            }
            2 -> {
                // The cast requires the host activity to be an AppCompatActivity and throws
                // ClassCastException otherwise; codes 1 (upgrade path), 3 and 5 cast the same way.
                val activity = fragment.requireActivity() as AppCompatActivity
                EditTextDialog().show(activity.supportFragmentManager, "feedback_dialog")
                popup.dismiss()
            }
            3 -> {
                val activity = fragment.requireActivity() as AppCompatActivity
                AboutDialog().show(activity.supportFragmentManager, "report_a_bug_dialog")
                popup.dismiss()
            }
            4 -> {
                val activity = fragment.requireActivity()
                SupportLauncher.open(activity)
                popup.dismiss()
            }
            5 -> {
                val activity = fragment.requireActivity() as AppCompatActivity
                val args = Bundle()
                args.putString("navigate-to", null)
                val settings = SettingsFragment()
                settings.arguments = args
                val fm = activity.supportFragmentManager
                fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
                    .replace(R.id.modal_container, settings, "ModalFragment")
                    .addToBackStack("ModalFragment")
                    .commit()
                popup.dismiss()
            }
            else -> {
                // Builds the logout confirmation in the child fragment manager. The positive
                // button is labelled close and goes to LambdaDispatcher. The negative button is
                // labelled logout and runs ContentDialogAction code 2, which shows the logged-out
                // toast and posts LogoutEvent.
                val builder = AlertBuilder(fragment.requireContext(), 5)
                (builder.params as AlertParams).iconRes = R.drawable.ic_logout
                builder.setTitle(R.string.logout_confirm_title)
                builder.setPositiveButton(R.string.close_action) { LambdaDispatcher(17)(it) }
                builder.setNegativeButton(R.string.logout_action, ContentDialogAction(fragment, 2))
                builder.show(fragment.childFragmentManager)
                popup.dismiss()
            }
        }
    }
}
