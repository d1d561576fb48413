/*
 * Shows the support settings screen: two rows that open the feedback and bug report dialogs, and a
 * text block rendered from HTML whose links respond to taps. onCreateView inflates the layout,
 * checks that every expected child view exists, then wires both row clicks and fills the text. No
 * binding is kept, so nothing has to be cleared when the view is destroyed. Both dialogs are shown
 * on the hosting activity's fragment manager.
 */
package com.prilera.component.settings

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import format.fromHtml
import io.dralatia.prilera.R
import tracking.logEvent
import ui.FeedbackDialog
import ui.ReportBugDialog
import views.ViewLookup

@Keep
class SettingsSupportFragment : AppFragment() {

    private fun onSendFeedbackClick(view: View) {
        // The cast throws when the fragment is detached or its host is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        FeedbackDialog().show(activity.supportFragmentManager, "feedback_dialog")
    }

    private fun onReportBugClick(view: View) {
        val activity = activity as AppCompatActivity
        ReportBugDialog().show(activity.supportFragmentManager, "report_a_bug_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.logEvent("settings_support_enter")
        val view = inflater.inflate(R.layout.settings_support_fragment, container, false)
        // Holds the ID being looked up, so the exception can name the view that is missing.
        var id = R.id.additional_contact_information
        // Looks up every view of the layout; a missing one ends in the exception below
        do {
            val additionalContactInformation: TextView =
                ViewLookup.findChildViewById(view, R.id.additional_contact_information) as AppCompatTextView? ?: break
            id = R.id.report_a_bug
            val reportBug: View = ViewLookup.findChildViewById(view, R.id.report_a_bug) as ConstraintLayout? ?: break
            id = R.id.report_a_bug_description
            ViewLookup.findChildViewById(view, R.id.report_a_bug_description) as AppCompatTextView? ?: break
            id = R.id.report_a_bug_image
            ViewLookup.findChildViewById(view, R.id.report_a_bug_image) as AppCompatImageView? ?: break
            id = R.id.report_a_bug_title
            ViewLookup.findChildViewById(view, R.id.report_a_bug_title) as AppCompatTextView? ?: break
            // A root that is not a LinearLayout throws a ClassCastException here, not the
            // missing-view error.
            val root = view as LinearLayout
            id = R.id.send_feedback
            val sendFeedback: View = ViewLookup.findChildViewById(view, R.id.send_feedback) as ConstraintLayout? ?: break
            id = R.id.send_feedback_description
            ViewLookup.findChildViewById(view, R.id.send_feedback_description) as AppCompatTextView? ?: break
            id = R.id.send_feedback_image
            ViewLookup.findChildViewById(view, R.id.send_feedback_image) as AppCompatImageView? ?: break
            id = R.id.send_feedback_title
            ViewLookup.findChildViewById(view, R.id.send_feedback_title) as AppCompatTextView? ?: break

            sendFeedback.setOnClickListener(::onSendFeedbackClick)
            reportBug.setOnClickListener(::onReportBugClick)
            // The string resource is parsed as HTML; without the movement method set below, its
            // links would show but not respond to taps.
            additionalContactInformation.text =
                fromHtml(requireContext(), getString(R.string.settings_additional_contact_information))
            additionalContactInformation.movementMethod = LinkMovementMethod()
            return root
        } while (false)
        // Reached only through a break, when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // Logged on onDestroy, while the enter event is logged on each onCreateView.
        analytics.logEvent("settings_support_exit")
        super.onDestroy()
    }

}
