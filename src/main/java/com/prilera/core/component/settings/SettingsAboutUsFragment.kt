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

class SettingsAboutUsFragment : BaseSettingsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs on every view creation, while the exit event fires only in onDestroy, so a
        // recreated view can log enter more than once per exit.
        analytics.logEvent("settings_about_us_enter")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val layout = inflater.inflate(R.layout.fragment_settings_about_us, container, false)

        // Looks up a required child view; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(layout.resources.getResourceName(id))
                )

        // Every lookup throws if its view is absent, including the ones whose result is discarded,
        // so the layout must keep all of these children.
        val tv_desc = requireChild<AppCompatTextView>(2131361827)
        val btn_facebook = requireChild<ConstraintLayout>(2131362384)
        requireChild<AppCompatTextView>(2131362385)
        requireChild<AppCompatImageView>(2131362386)
        requireChild<AppCompatTextView>(2131362387)
        val btn_patreon = requireChild<ConstraintLayout>(2131362388)
        requireChild<AppCompatTextView>(2131362389)
        requireChild<AppCompatImageView>(2131362390)
        requireChild<AppCompatTextView>(2131362391)
        val btn_translation = requireChild<ConstraintLayout>(2131362474)
        requireChild<AppCompatTextView>(2131362475)
        requireChild<AppCompatImageView>(2131362476)
        requireChild<AppCompatTextView>(2131362477)
        val btn_github = requireChild<ConstraintLayout>(2131362478)
        requireChild<AppCompatTextView>(2131362479)
        requireChild<AppCompatImageView>(2131362480)
        requireChild<AppCompatTextView>(2131362481)
        val btn_bugs = requireChild<ConstraintLayout>(2131362499)
        requireChild<AppCompatTextView>(2131362500)
        requireChild<AppCompatImageView>(2131362501)
        requireChild<AppCompatTextView>(2131362502)
        val btn_twitter = requireChild<ConstraintLayout>(2131362504)
        requireChild<AppCompatTextView>(2131362505)
        requireChild<AppCompatImageView>(2131362506)
        requireChild<AppCompatTextView>(2131362507)
        val btn_changelog = requireChild<ConstraintLayout>(2131362576)
        requireChild<AppCompatTextView>(2131362577)
        requireChild<AppCompatImageView>(2131362578)
        requireChild<AppCompatTextView>(2131362579)
        val btn_donate = requireChild<ConstraintLayout>(2131362778)
        requireChild<AppCompatTextView>(2131362779)
        requireChild<AppCompatImageView>(2131362780)
        requireChild<AppCompatTextView>(2131362781)
        val btn_feedback = requireChild<ConstraintLayout>(2131362803)
        requireChild<AppCompatTextView>(2131362804)
        requireChild<AppCompatImageView>(2131362805)
        requireChild<AppCompatTextView>(2131362806)
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = layout as LinearLayout
        val btn_repo = requireChild<ConstraintLayout>(2131363125)
        requireChild<AppCompatTextView>(2131363126)
        requireChild<AppCompatImageView>(2131363127)
        requireChild<AppCompatTextView>(2131363128)
        requireChild<LinearLayout>(2131363202)
        val tv_slogan = requireChild<AppCompatTextView>(2131363203)
        requireChild<AppCompatTextView>(2131363204)
        val tv_version = requireChild<AppCompatTextView>(2131363205)
        requireChild<View>(2131363206)
        val btn_rate = requireChild<ConstraintLayout>(2131363239)
        requireChild<AppCompatTextView>(2131363240)
        requireChild<AppCompatImageView>(2131363241)
        requireChild<AppCompatTextView>(2131363242)

        val context = requireContext()
        val version = try {
            // Only NameNotFoundException falls back to "1.0.0"; a null versionName makes the !!
            // throw instead.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Error while getting version")
            "1.0.0"
        }
        tv_version.text = getString(R.string.settings_about_us_changelog_value, version)
        // The year is read once per view creation, so the slogan shows the year current when the
        // screen was built.
        tv_slogan.text = getString(R.string.settings_about_us_donate_slogan, LocalDate.now().year)
        // The description goes through htmlWithLinks so that markup in the string resource is
        // applied rather than shown as text.
        tv_desc.text = htmlWithLinks(
            requireContext(),
            getString(R.string.settings_about_us_desc)
        )

        // Each button gets its own code from 0 to 10, and no code is used twice; keep them unique
        // when adding a button.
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

    override fun onDestroy() {
        analytics.logEvent("settings_about_us_exit")
        super.onDestroy()
    }
}
