package com.prilera.component.settings

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.dralatia.prilera.R
import java.time.LocalDate
import logging.DebugLog
import render.HtmlUtils
import app.settings.listeners.AboutUsDialogClickListener
import app.settings.listeners.AboutUsRateTosClickListener
import app.settings.listeners.AboutUsSocialClickListener
import app.settings.listeners.AboutUsWebsiteClickListener
import app.settings.listeners.SettingsBaseFragment
import views.ViewFinder

class SettingsAboutUsFragment : SettingsBaseFragment() {
    /**
     * Any missing child view stops creation at the first failed lookup with a NullPointerException
     * naming it, so the layout must contain every ID requested below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_about_us_fragment, container, false)

        // Looks up a child view that the layout must contain; fails with the missing view's resource name.
        fun <T : View> requireChild(id: Int): T {
            // The cast is unchecked, and T is inferred from the type each caller declares for the
            // result.
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildView(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val aboutUsDescription: AppCompatTextView = requireChild(R.id.about_us_description)
        val followUsOnInstagram: ConstraintLayout = requireChild(R.id.follow_us_on_instagram)
        val followUsOnInstagramDescription: AppCompatTextView = requireChild(R.id.follow_us_on_instagram_description)
        val followUsOnInstagramImage: AppCompatImageView = requireChild(R.id.follow_us_on_instagram_image)
        val followUsOnInstagramTitle: AppCompatTextView = requireChild(R.id.follow_us_on_instagram_title)
        val followUsOnTwitter: ConstraintLayout = requireChild(R.id.follow_us_on_twitter)
        val followUsOnTwitterDescription: AppCompatTextView = requireChild(R.id.follow_us_on_twitter_description)
        val followUsOnTwitterImage: AppCompatImageView = requireChild(R.id.follow_us_on_twitter_image)
        val followUsOnTwitterTitle: AppCompatTextView = requireChild(R.id.follow_us_on_twitter_title)
        val joinUsOnDiscord: ConstraintLayout = requireChild(R.id.join_us_on_discord)
        val joinUsOnDiscordDescription: AppCompatTextView = requireChild(R.id.join_us_on_discord_description)
        val joinUsOnDiscordImage: AppCompatImageView = requireChild(R.id.join_us_on_discord_image)
        val joinUsOnDiscordTitle: AppCompatTextView = requireChild(R.id.join_us_on_discord_title)
        val joinUsOnReddit: ConstraintLayout = requireChild(R.id.join_us_on_reddit)
        val joinUsOnRedditDescription: AppCompatTextView = requireChild(R.id.join_us_on_reddit_description)
        val joinUsOnRedditImage: AppCompatImageView = requireChild(R.id.join_us_on_reddit_image)
        val joinUsOnRedditTitle: AppCompatTextView = requireChild(R.id.join_us_on_reddit_title)
        val licenses: ConstraintLayout = requireChild(R.id.licenses)
        val licensesDescription: AppCompatTextView = requireChild(R.id.licenses_description)
        val licensesImage: AppCompatImageView = requireChild(R.id.licenses_image)
        val licensesTitle: AppCompatTextView = requireChild(R.id.licenses_title)
        val likeUsOnFacebook: ConstraintLayout = requireChild(R.id.like_us_on_facebook)
        val likeUsOnFacebookDescription: AppCompatTextView = requireChild(R.id.like_us_on_facebook_description)
        val likeUsOnFacebookImage: AppCompatImageView = requireChild(R.id.like_us_on_facebook_image)
        val likeUsOnFacebookTitle: AppCompatTextView = requireChild(R.id.like_us_on_facebook_title)
        val prileraWeb: ConstraintLayout = requireChild(R.id.prilera_web)
        val prileraWebDescription: AppCompatTextView = requireChild(R.id.prilera_web_description)
        val prileraWebImage: AppCompatImageView = requireChild(R.id.prilera_web_image)
        val prileraWebTitle: AppCompatTextView = requireChild(R.id.prilera_web_title)
        val privacyPolicy: ConstraintLayout = requireChild(R.id.privacy_policy)
        val privacyPolicyDescription: AppCompatTextView = requireChild(R.id.privacy_policy_description)
        val privacyPolicyImage: AppCompatImageView = requireChild(R.id.privacy_policy_image)
        val privacyPolicyTitle: AppCompatTextView = requireChild(R.id.privacy_policy_title)
        val rateUs: ConstraintLayout = requireChild(R.id.rate_us)
        val rateUsDescription: AppCompatTextView = requireChild(R.id.rate_us_description)
        val rateUsImage: AppCompatImageView = requireChild(R.id.rate_us_image)
        val rateUsTitle: AppCompatTextView = requireChild(R.id.rate_us_title)
        // The inflated root itself is cast, not looked up, so a layout whose root is not a
        // LinearLayout fails here with a ClassCastException.
        val root = view as LinearLayout
        val termsOfService: ConstraintLayout = requireChild(R.id.terms_of_service)
        val termsOfServiceDescription: AppCompatTextView = requireChild(R.id.terms_of_service_description)
        val termsOfServiceImage: AppCompatImageView = requireChild(R.id.terms_of_service_image)
        val termsOfServiceTitle: AppCompatTextView = requireChild(R.id.terms_of_service_title)
        val version: LinearLayout = requireChild(R.id.version)
        val versionCopyright: AppCompatTextView = requireChild(R.id.version_copyright)
        val versionPrilera: AppCompatTextView = requireChild(R.id.version_prilera)
        val versionNumber: AppCompatTextView = requireChild(R.id.version_number)
        val versionSeparator: View = requireChild(R.id.version_separator)
        val whatsNew: ConstraintLayout = requireChild(R.id.whats_new)
        val whatsNewDescription: AppCompatTextView = requireChild(R.id.whats_new_description)
        val whatsNewImage: AppCompatImageView = requireChild(R.id.whats_new_image)
        val whatsNewTitle: AppCompatTextView = requireChild(R.id.whats_new_title)

        // This default is shown when the package lookup below throws NameNotFoundException; the
        // error is only logged and the screen still builds.
        var versionName = "1.0.0"
        requireContext().let { v ->
            try {
                val pi = v.packageManager.getPackageInfo(v.packageName, 0)
                versionName = pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                DebugLog.d(e, "Error while getting version")
            }
        }
        // versionName is passed as the single format argument of version_x.
        versionNumber.text = getString(R.string.version_x, versionName)

        // Read from the device clock in its default time zone each time the view is created, not
        // stored.
        val year = LocalDate.now().year
        versionCopyright.text = getString(R.string.copyright_x, year)

        // Built in a let block on the context so the click spans below can be given it; the block
        // yields either the plain parsed text or a rewritten copy.
        aboutUsDescription.text = requireContext().let {
            val description = getString(R.string.settings_about_us_description)
            val spanned: Spanned

            // The fromHtml overload that takes a flag exists only from API 24 (N), so older
            // devices use the deprecated one-argument form.
            spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(description)
            }

            // Tests the raw resource string, before parsing, for a leading scheme; a description
            // whose links appear only further in keeps its default URLSpans.
            if (description.startsWith("https://") || description.startsWith("http://")) {
                val s = SpannableStringBuilder(spanned)
                // Spans are fetched from the builder over the parsed text's full length, and the
                // builder copies that text and its spans, so the lengths match.
                val urlSpans = s.getSpans(0, spanned.length, URLSpan::class.java)
                for (span in urlSpans) {
                    val start = s.getSpanStart(span)
                    val end = s.getSpanEnd(span)
                    val flags = s.getSpanFlags(span)
                    // Each URLSpan is replaced by an HtmlUtils click span over the same start, end
                    // and flags, so the link keeps its exact range and span behaviour.
                    val urlClickSpan = HtmlUtils.UrlClickSpan(it, span)
                    s.setSpan(urlClickSpan, start, end, flags)
                    s.removeSpan(span)
                }
                // The labelled return exits only the let lambda, making the builder the value
                // assigned to the text.
                return@let s
            }

            spanned
        }

        // Four listener classes share the rows, and each takes this fragment plus an index. The
        // same class appears with different indexes, e.g. AboutUsWebsiteClickListener with 0, 1
        // and 2 for prileraWeb, whatsNew and likeUsOnFacebook.
        prileraWeb.setOnClickListener(AboutUsWebsiteClickListener(this, 0))
        rateUs.setOnClickListener(AboutUsRateTosClickListener(this, 0))
        licenses.setOnClickListener(AboutUsDialogClickListener(this, 0))
        whatsNew.setOnClickListener(AboutUsWebsiteClickListener(this, 1))
        privacyPolicy.setOnClickListener(AboutUsSocialClickListener(this, 1))
        termsOfService.setOnClickListener(AboutUsRateTosClickListener(this, 1))
        joinUsOnDiscord.setOnClickListener(AboutUsDialogClickListener(this, 1))
        likeUsOnFacebook.setOnClickListener(AboutUsWebsiteClickListener(this, 2))
        followUsOnInstagram.setOnClickListener(AboutUsSocialClickListener(this, 2))
        followUsOnTwitter.setOnClickListener(AboutUsRateTosClickListener(this, 2))
        // Reddit reuses index 0 of AboutUsSocialClickListener, and the version row and the root
        // get no listener here.
        joinUsOnReddit.setOnClickListener(AboutUsSocialClickListener(this, 0))

        // root is the same object as view, only typed as LinearLayout.
        return root
    }

    companion object {
        /**
         * A compile-time constant on the companion, readable without a fragment instance.
         */
        const val initialIndex = 0
    }
}
