/*
 * Builds the support settings screen. It checks that the layout holds the needed views, makes the
 * feedback and bug-report rows open dialogs, and shows the related-apps description as text with
 * tappable links. No binding object is kept: the click listeners use the local views found here.
 * Enter and exit analytics events frame the screen's lifetime.
 */
package com.prilera.core.component.settings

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
import androidx.viewbinding.ViewBindings
import com.prilera.R
import app.dialogs.AboutDialog
import app.dialogs.EditTextDialog
import app.datetime.htmlWithLinks
import tracking.logEvent

@Keep
class SettingsSupportFragment : BaseSettingsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        analytics.logEvent("settings_support_enter")

        val view = inflater.inflate(R.layout.settings_support, container, false)

        // Bind the layout's views; the first one that is missing is reported
        var missingId = R.id.related_apps_description
        // Typed as a plain TextView, since only its text and movementMethod are set later.
        val relatedAppsDescription: TextView? = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.related_apps_description)
        if (relatedAppsDescription != null) {
            missingId = R.id.report_bug_row
            val reportBugRow: View? = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.report_bug_row)
            if (reportBugRow != null) {
                missingId = R.id.report_bug_title
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.report_bug_title) != null) {
                    missingId = R.id.report_bug_icon
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.report_bug_icon) != null) {
                        missingId = R.id.report_bug_summary
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.report_bug_summary) != null) {
                            // This cast runs before the feedback-row lookups. A layout whose root
                            // is not a LinearLayout throws a ClassCastException here, before any
                            // missing feedback view can be reported.
                            val root = view as LinearLayout
                            missingId = R.id.send_feedback_row
                            val sendFeedbackRow: View? = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.send_feedback_row)
                            if (sendFeedbackRow != null) {
                                missingId = R.id.send_feedback_title
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.send_feedback_title) != null) {
                                    missingId = R.id.send_feedback_icon
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.send_feedback_icon) != null) {
                                        missingId = R.id.send_feedback_summary
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.send_feedback_summary) != null) {
                                            // The activity is looked up when the row is tapped,
                                            // not when the view is built. The tag lets the
                                            // fragment manager identify the dialog.
                                            sendFeedbackRow.setOnClickListener {
                                                EditTextDialog().show(
                                                    (activity as AppCompatActivity).supportFragmentManager,
                                                    "feedback_dialog")
                                            }

                                            // Opens an AboutDialog under the tag
                                            // report_a_bug_dialog.
                                            reportBugRow.setOnClickListener {
                                                AboutDialog().show(
                                                    (activity as AppCompatActivity).supportFragmentManager,
                                                    "report_a_bug_dialog")
                                            }

                                            // The string resource is converted by htmlWithLinks
                                            // into text that can carry link spans.
                                            relatedAppsDescription.text = htmlWithLinks(requireContext(),
                                                getString(R.string.related_apps_description))
                                            // Without a LinkMovementMethod, links in a TextView
                                            // are drawn but do not respond to taps.
                                            relatedAppsDescription.movementMethod = LinkMovementMethod()

                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the first view that was
        // missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        // Logged once per fragment instance, while the enter event is logged on each view
        // creation.
        analytics.logEvent("settings_support_exit")
        super.onDestroy()
    }
}
