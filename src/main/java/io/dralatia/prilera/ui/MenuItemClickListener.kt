/*
 * Handles a click on one entry of the list screen's overflow popup, chosen by the kind index fixed
 * at construction. Kinds 0 to 8 open the about dialog, settings, account, the premium upgrade, an
 * external page, communities, share, feedback and bug report. Every branch logs its own analytics
 * event through owner.listFragment, dismisses popup, and then opens its destination. Any other
 * kind does nothing. Settings and account both place ModalFragment in main_modals and differ only
 * in the navigate-to argument.
 */
package io.dralatia.prilera.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.shared.core.screens.AboutDialog
import app.shared.core.screens.BugReportDialog
import app.shared.core.screens.FeedbackDialog
import app.shared.core.screens.JoinCommunitiesDialog
import app.shared.core.screens.ModalFragment
import io.dralatia.prilera.R

class MenuItemClickListener(
  private val kind: Int,
  private val popup: PopupWindow,
  private val owner: ListFragment.MenuButtonListener
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        // requireActivity throws IllegalStateException when the fragment is detached, so the later
        // cast of activity to AppCompatActivity runs only while the fragment is attached.
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "about_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        val dialog = AboutDialog()
        dialog.show(activity.supportFragmentManager, "about_dialog")
      }
      1 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "settings_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        // navigate-to is stored as null here; kind 2 uses the same key with "account".
        val args = Bundle().apply { putString("navigate-to", null) }
        val dialog = ModalFragment().apply { arguments = args }
        // replace removes whatever fragment is already in main_modals, and addToBackStack lets
        // Back undo it, playing the last two animations as the pop pair.
        activity.supportFragmentManager.beginTransaction().apply {
          setCustomAnimations(
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out,
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out
          )
          replace(R.id.main_modals, dialog, "modals")
          addToBackStack("modals")
        }.commit()
      }
      2 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "account_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        val args = Bundle().apply { putString("navigate-to", "account") }
        val dialog = ModalFragment().apply { arguments = args }
        activity.supportFragmentManager.beginTransaction().apply {
          setCustomAnimations(
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out,
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out
          )
          replace(R.id.main_modals, dialog, "modals")
          addToBackStack("modals")
        }.commit()
      }
      3 -> {
        owner.listFragment.analytics.logEvent(
          owner.listFragment.requireActivity(),
          "try_premium_view"
        )
        popup.dismiss()
        // Only a plain activity is needed for startActivity, so no AppCompatActivity cast is made
        // here.
        val activity = owner.listFragment.requireActivity()
        activity.startActivity(Intent(activity, UpgradeAccountToActivity::class.java))
      }
      4 -> {
        owner.listFragment.analytics.logEvent(
          owner.listFragment.requireActivity(),
          "become_a_patron_view"
        )
        popup.dismiss()
        val context = owner.listFragment.requireContext()
        val uri = Uri.parse("https://www.patreon.com/example-creator")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.data = uri
        // A null result means no installed app handles the view intent, so the user gets a long
        // toast with the address formatted into R.string.visit_x instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
          context.startActivity(intent)
        } else {
          Toast.makeText(context, context.getString(R.string.visit_x, uri), Toast.LENGTH_LONG).show()
        }
      }
      5 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "join_our_community_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        val dialog = JoinCommunitiesDialog()
        dialog.show(activity.supportFragmentManager, "join_our_communities_dialog")
      }
      6 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "share_the_love_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        try {
          val intent = Intent(Intent.ACTION_SEND)
          // The flag is set on the inner send intent, which createChooser wraps before the start.
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          intent.type = "text/plain"
          intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.try_prilera))
          intent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
          )
          activity.startActivity(
            Intent.createChooser(
              intent,
              activity.getString(R.string.share_to_3dot)
            )
          )
        } catch (e: java.lang.Exception) {
          // An exception from building or starting the chooser is not rethrown; its message is
          // shown in a long toast.
          Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        }
      }
      7 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "send_us_feedback_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        val dialog = FeedbackDialog()
        dialog.show(activity.supportFragmentManager, "feedback_dialog")
      }
      8 -> {
        owner.listFragment.analytics.logEvent(owner.listFragment.requireActivity(), "report_a_bug_view")
        popup.dismiss()
        val activity = owner.listFragment.activity as AppCompatActivity
        val dialog = BugReportDialog()
        dialog.show(activity.supportFragmentManager, "report_a_bug_dialog")
      }
    }
  }
}
