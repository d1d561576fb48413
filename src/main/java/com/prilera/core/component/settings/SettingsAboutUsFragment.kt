/*
 * Builds the About Us settings screen from its layout, then fills in the version, slogan and
 * description texts. It also gives every button a click listener. onCreateView first confirms that
 * every expected child view exists, then sets the texts and wires the buttons in one pass, logging
 * an entry analytics event on the way. onDestroy logs the matching exit event. The views live only
 * as locals. Each listener receives the fragment itself plus an integer code that differs per
 * button.
 */
package com.prilera.core.component.settings

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import timber.log.Timber
import tracking.logEvent
import app.datetime.htmlWithLinks
import java.time.LocalDate
import com.prilera.R

/**
 * Holds no view references as fields, so nothing has to be cleared when the view is destroyed.
 */
class SettingsAboutUsFragment : BaseSettingsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs on every view creation, which can happen more than once for one fragment
        // instance, while the exit event in onDestroy fires once per instance.
        analytics.logEvent("settings_about_us_enter")
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        val layout = inflater.inflate(R.layout.fragment_settings_about_us, container, false)

        // Looks up a required child view; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(layout.resources.getResourceName(id))
                )

        // Only the lookups whose results are stored are used later. The others just verify that
        // the layout contains those views, so deleting any of them from the XML makes onCreateView
        // throw with that view's resource name.
        val tv_desc = requireChild<AppCompatTextView>(R.id.tv_desc)
        val btn_facebook = requireChild<ConstraintLayout>(R.id.btn_facebook)
        requireChild<AppCompatTextView>(R.id.btn_facebook_title)
        requireChild<AppCompatImageView>(R.id.btn_facebook_icon)
        requireChild<AppCompatTextView>(R.id.btn_facebook_summary)
        val btn_patreon = requireChild<ConstraintLayout>(R.id.btn_patreon)
        requireChild<AppCompatTextView>(R.id.btn_patreon_title)
        requireChild<AppCompatImageView>(R.id.btn_patreon_icon)
        requireChild<AppCompatTextView>(R.id.btn_patreon_summary)
        val btn_translation = requireChild<ConstraintLayout>(R.id.btn_translation)
        requireChild<AppCompatTextView>(R.id.btn_translation_title)
        requireChild<AppCompatImageView>(R.id.btn_translation_icon)
        requireChild<AppCompatTextView>(R.id.btn_translation_summary)
        val btn_github = requireChild<ConstraintLayout>(R.id.btn_github)
        requireChild<AppCompatTextView>(R.id.btn_github_title)
        requireChild<AppCompatImageView>(R.id.btn_github_icon)
        requireChild<AppCompatTextView>(R.id.btn_github_summary)
        val btn_bugs = requireChild<ConstraintLayout>(R.id.btn_bugs)
        requireChild<AppCompatTextView>(R.id.btn_bugs_title)
        requireChild<AppCompatImageView>(R.id.btn_bugs_icon)
        requireChild<AppCompatTextView>(R.id.btn_bugs_summary)
        val btn_twitter = requireChild<ConstraintLayout>(R.id.btn_twitter)
        requireChild<AppCompatTextView>(R.id.btn_twitter_title)
        requireChild<AppCompatImageView>(R.id.btn_twitter_icon)
        requireChild<AppCompatTextView>(R.id.btn_twitter_summary)
        val btn_changelog = requireChild<ConstraintLayout>(R.id.btn_changelog)
        requireChild<AppCompatTextView>(R.id.btn_changelog_title)
        requireChild<AppCompatImageView>(R.id.btn_changelog_icon)
        requireChild<AppCompatTextView>(R.id.btn_changelog_summary)
        val btn_donate = requireChild<ConstraintLayout>(R.id.btn_donate)
        requireChild<AppCompatTextView>(R.id.btn_donate_title)
        requireChild<AppCompatImageView>(R.id.btn_donate_icon)
        requireChild<AppCompatTextView>(R.id.btn_donate_summary)
        val btn_feedback = requireChild<ConstraintLayout>(R.id.btn_feedback)
        requireChild<AppCompatTextView>(R.id.btn_feedback_title)
        requireChild<AppCompatImageView>(R.id.btn_feedback_icon)
        requireChild<AppCompatTextView>(R.id.btn_feedback_summary)
        // The layout's root must be a LinearLayout or this cast throws ClassCastException. It is
        // the same object as layout and is what gets returned.
        val root = layout as LinearLayout
        val btn_repo = requireChild<ConstraintLayout>(R.id.btn_repo)
        requireChild<AppCompatTextView>(R.id.btn_repo_title)
        requireChild<AppCompatImageView>(R.id.btn_repo_icon)
        requireChild<AppCompatTextView>(R.id.btn_repo_summary)
        requireChild<LinearLayout>(R.id.btn_repo_extra)
        val tv_slogan = requireChild<AppCompatTextView>(R.id.tv_slogan)
        requireChild<AppCompatTextView>(R.id.tv_slogan_title)
        val tv_version = requireChild<AppCompatTextView>(R.id.tv_version)
        requireChild<View>(R.id.tv_version_title)
        val btn_rate = requireChild<ConstraintLayout>(R.id.btn_rate)
        requireChild<AppCompatTextView>(R.id.btn_rate_title)
        requireChild<AppCompatImageView>(R.id.btn_rate_icon)
        requireChild<AppCompatTextView>(R.id.btn_rate_summary)

        val context = requireContext()
        // Reads the app's own package info with no flags. If the package lookup fails, the error
        // is logged and the text shows 1.0.0 instead.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Error while getting version")
            "1.0.0"
        }
        // The version is the single format argument of the changelog string. For example, a
        // versionName of 2.3.1 is inserted wherever that template places its argument.
        tv_version.text = getString(R.string.settings_about_us_changelog_value, version)
        // The year comes from the device clock and default time zone when the view is built, so it
        // does not change while the screen stays open.
        tv_slogan.text = getString(R.string.settings_about_us_donate_slogan, LocalDate.now().year)
        // The raw description resource is passed through htmlWithLinks together with a Context,
        // and that result becomes the text.
        tv_desc.text = htmlWithLinks(
            requireContext(),
            getString(R.string.settings_about_us_desc)
        )

        // The integer is the only argument that differs between these listeners, so it alone lets
        // AboutUsClickListener tell the buttons apart. Each code from 0 through 10 is used exactly
        // once, and two buttons must not share a code.
        btn_changelog.setOnClickListener(AboutUsClickListener(this, 0))
        btn_feedback.setOnClickListener(AboutUsClickListener(this, 3))
        btn_bugs.setOnClickListener(AboutUsClickListener(this, 4))
        btn_rate.setOnClickListener(AboutUsClickListener(this, 5))
        btn_donate.setOnClickListener(AboutUsClickListener(this, 6))
        btn_repo.setOnClickListener(AboutUsClickListener(this, 7))
        btn_translation.setOnClickListener(AboutUsClickListener(this, 8))
        btn_twitter.setOnClickListener(AboutUsClickListener(this, 9))
        btn_facebook.setOnClickListener(AboutUsClickListener(this, 10))
        btn_patreon.setOnClickListener(AboutUsClickListener(this, 1))
        btn_github.setOnClickListener(AboutUsClickListener(this, 2))

        return root
    }

    /**
     * Logs the exit event before the base class runs its own teardown.
     */
    override fun onDestroy() {
        analytics.logEvent("settings_about_us_exit")
        super.onDestroy()
    }
}
