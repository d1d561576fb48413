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

        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        val view = inflater.inflate(2131558691, container, false)

        // Bind the layout's views; the first one that is missing is reported
        var missingId = 2131361954
        // Only three of the looked-up views are used; the other lookups only check that the layout
        // contains them.
        val relatedAppsDescription: TextView? = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131361954)
        if (relatedAppsDescription != null) {
            missingId = 2131362907
            val reportBugRow: View? = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362907)
            if (reportBugRow != null) {
                missingId = 2131362908
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362908) != null) {
                    missingId = 2131362909
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362909) != null) {
                        missingId = 2131362910
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362910) != null) {
                            // The layout root must be a LinearLayout, or this cast throws a
                            // ClassCastException.
                            val root = view as LinearLayout
                            missingId = 2131362972
                            val sendFeedbackRow: View? = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362972)
                            if (sendFeedbackRow != null) {
                                missingId = 2131362973
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362973) != null) {
                                    missingId = 2131362974
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362974) != null) {
                                        missingId = 2131362975
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362975) != null) {
                                            // Listeners are set only after every required view is
                                            // found, so a half-bound view is never returned.
                                            sendFeedbackRow.setOnClickListener {
                                                EditTextDialog().show(
                                                    (activity as AppCompatActivity).supportFragmentManager,
                                                    "feedback_dialog")
                                            }

                                            reportBugRow.setOnClickListener {
                                                AboutDialog().show(
                                                    (activity as AppCompatActivity).supportFragmentManager,
                                                    "report_a_bug_dialog")
                                            }

                                            relatedAppsDescription.text = htmlWithLinks(requireContext(),
                                                getString(R.string.related_apps_description))
                                            // Without a LinkMovementMethod, the links in the text
                                            // would not respond to taps.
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
        // Reached only when a required view is absent; the message names the first missing one.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        // Logged in onDestroy, so the exit event is sent once per fragment instance and not once
        // per view.
        analytics.logEvent("settings_support_exit")
        super.onDestroy()
    }
}
