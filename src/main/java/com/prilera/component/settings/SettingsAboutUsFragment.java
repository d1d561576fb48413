package com.prilera.component.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLogger;

import io.dralatia.prilera.R;

import java.time.LocalDate;

import analytics.Analytics;

import intrinsics.KotlinIntrinsics;

import textutil.TextFormatter;

import viewlookup.ViewFinder;

/**
 * All of its work happens in onCreateView and onDestroy, and it keeps no fields of its own.
 * getAnalytics() comes from AppFragment and supplies the value passed to Analytics.logEvent for
 * both events.
 */
public final class SettingsAboutUsFragment extends AppFragment {

    public static final int DEFAULT_POSITION = 0;

    /**
     * There is only one return, of root2 after all fifty lookups succeed. Every other path leaves
     * the nested blocks and ends in the NullPointerException at the bottom. A caller therefore
     * gets either the complete, wired tree or an exception, never a partly filled one.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        // Logged before inflation, so the event is recorded even when a missing view later makes
        // this method throw. onCreateView can run more than once for one fragment instance, for
        // example after its view is destroyed while on the back stack. The exit event in onDestroy
        // runs once per instance.
        Analytics.logEvent(getAnalytics(), "settings_about_us_enter");
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // framework adds the returned view itself. Passing true as well would give the view a
        // parent twice, which Android rejects with an IllegalStateException.
        View inflate = inflater.inflate(R.layout.settings_about_us_fragment, container, false);
        // Each id is recorded before its lookup so a missing view can be named in the error.
        int root = R.id.about_us_description;
        // The variable is typed TextView, but the cast requires AppCompatTextView. A view of
        // another class under this id fails here with ClassCastException, before the null test. A
        // null result passes the cast unchanged and is caught on the next line.
        TextView aboutUsDescription = (AppCompatTextView) ViewFinder.findChildViewById(inflate,
                R.id.about_us_description);
        // aboutUsDescription later receives the text built by TextFormatter. If it is null, the
        // whole nested chain is skipped and control reaches the throw with root still equal to
        // R.id.about_us_description.
        if (aboutUsDescription != null) {
            // Every step from here repeats one pattern: set root, look up, cast, test for null,
            // then nest one level deeper. Adding a required view means adding such a step inside
            // the innermost block and closing one more brace before the throw. Otherwise the error
            // would name the wrong id.
            root = R.id.follow_us_on_instagram;
            // This is the first of the eleven row containers. Each must be a ConstraintLayout, and
            // this one later gets AboutUsClickListener code 9.
            ConstraintLayout followUsOnInstagram = (ConstraintLayout) ViewFinder.findChildViewById(inflate,
                    R.id.follow_us_on_instagram);
            // Example: if the layout lacks follow_us_on_instagram, this test fails and root still
            // holds R.id.follow_us_on_instagram. Control falls past every closing brace, and the
            // message becomes "Missing required view with ID: " followed by a name of the form
            // package:id/follow_us_on_instagram.
            if (followUsOnInstagram != null) {
                // Each clickable row is checked as a group of four, in the same order every time:
                // the container, then its description, image and title. The three inner views are
                // required for the chain to continue, just like the container.
                root = R.id.follow_us_on_instagram_description;
                // Description views are cast to AppCompatTextView, so a plain TextView under this
                // id throws ClassCastException here instead of reaching the null test.
                AppCompatTextView followUsOnInstagramDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                        inflate, R.id.follow_us_on_instagram_description);
                if (followUsOnInstagramDescription != null) {
                    // Image views are cast to AppCompatImageView, so a view under this id that is
                    // not an AppCompatImageView fails the cast before any null check.
                    root = R.id.follow_us_on_instagram_image;
                    AppCompatImageView followUsOnInstagramImage = (AppCompatImageView) ViewFinder.findChildViewById(
                            inflate, R.id.follow_us_on_instagram_image);
                    if (followUsOnInstagramImage != null) {
                        // The title is the last of the four views in the Instagram group. Once it
                        // is found, the chain moves on to the next row container.
                        root = R.id.follow_us_on_instagram_title;
                        AppCompatTextView followUsOnInstagramTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                inflate, R.id.follow_us_on_instagram_title);
                        if (followUsOnInstagramTitle != null) {
                            // Reached only after five views have been confirmed. The nesting depth
                            // at each step equals the number of views already found, so the
                            // failing step is always the one whose id root holds.
                            root = R.id.follow_us_on_twitter;
                            // The second row container; it later gets listener code 10.
                            ConstraintLayout followUsOnTwitter = (ConstraintLayout) ViewFinder.findChildViewById(
                                    inflate, R.id.follow_us_on_twitter);
                            if (followUsOnTwitter != null) {
                                // Same description, image and title sequence as the Instagram
                                // group. Any one of them missing stops the chain with its own id
                                // in root.
                                root = R.id.follow_us_on_twitter_description;
                                AppCompatTextView followUsOnTwitterDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                        inflate, R.id.follow_us_on_twitter_description);
                                if (followUsOnTwitterDescription != null) {
                                    root = R.id.follow_us_on_twitter_image;
                                    AppCompatImageView followUsOnTwitterImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                            inflate, R.id.follow_us_on_twitter_image);
                                    if (followUsOnTwitterImage != null) {
                                        // If the title is absent, the error names
                                        // follow_us_on_twitter_title, not the row. Setting root
                                        // before every lookup is what keeps the message exact down
                                        // to the single child view.
                                        root = R.id.follow_us_on_twitter_title;
                                        AppCompatTextView followUsOnTwitterTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                inflate, R.id.follow_us_on_twitter_title);
                                        if (followUsOnTwitterTitle != null) {
                                            // The Discord row container, later given listener code
                                            // 7. Nine views have been found by this point.
                                            root = R.id.join_us_on_discord;
                                            ConstraintLayout joinUsOnDiscord = (ConstraintLayout) ViewFinder.findChildViewById(
                                                    inflate, R.id.join_us_on_discord);
                                            if (joinUsOnDiscord != null) {
                                                // The description lookup for this row follows the
                                                // same cast-then-null-test order as the other rows.
                                                root = R.id.join_us_on_discord_description;
                                                AppCompatTextView joinUsOnDiscordDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                        inflate, R.id.join_us_on_discord_description);
                                                if (joinUsOnDiscordDescription != null) {
                                                    // The image for this row; a view type mismatch
                                                    // throws here, just as in the other rows.
                                                    root = R.id.join_us_on_discord_image;
                                                    AppCompatImageView joinUsOnDiscordImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                            inflate, R.id.join_us_on_discord_image);
                                                    if (joinUsOnDiscordImage != null) {
                                                        // This title completes the Discord group. Thirteen
                                                        // views have been confirmed once it is found.
                                                        root = R.id.join_us_on_discord_title;
                                                        AppCompatTextView joinUsOnDiscordTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                inflate, R.id.join_us_on_discord_title);
                                                        if (joinUsOnDiscordTitle != null) {
                                                            // The Reddit row container gets code 1 even though
                                                            // its listener is attached last. The listener codes
                                                            // therefore follow neither the order of the lookups
                                                            // nor the order of the setOnClickListener calls.
                                                            root = R.id.join_us_on_reddit;
                                                            ConstraintLayout joinUsOnReddit = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                    inflate, R.id.join_us_on_reddit);
                                                            if (joinUsOnReddit != null) {
                                                                // Description lookup for the Reddit row; required
                                                                // for the chain to continue.
                                                                root = R.id.join_us_on_reddit_description;
                                                                AppCompatTextView joinUsOnRedditDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                        inflate, R.id.join_us_on_reddit_description);
                                                                if (joinUsOnRedditDescription != null) {
                                                                    root = R.id.join_us_on_reddit_image;
                                                                    AppCompatImageView joinUsOnRedditImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                            inflate, R.id.join_us_on_reddit_image);
                                                                    if (joinUsOnRedditImage != null) {
                                                                        // Title lookup for the Reddit row. Seventeen views
                                                                        // are confirmed once it succeeds.
                                                                        root = R.id.join_us_on_reddit_title;
                                                                        AppCompatTextView joinUsOnRedditTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                inflate, R.id.join_us_on_reddit_title);
                                                                        if (joinUsOnRedditTitle != null) {
                                                                            // The licenses row container, later given code 3. It
                                                                            // shares the four-view layout pattern of the social
                                                                            // rows.
                                                                            root = R.id.licenses;
                                                                            ConstraintLayout licenses = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                    inflate, R.id.licenses);
                                                                            if (licenses != null) {
                                                                                // Licenses description lookup, with the
                                                                                // AppCompatTextView cast checked before nullness.
                                                                                root = R.id.licenses_description;
                                                                                AppCompatTextView licensesDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                        inflate, R.id.licenses_description);
                                                                                if (licensesDescription != null) {
                                                                                    // Licenses image lookup, cast to AppCompatImageView.
                                                                                    root = R.id.licenses_image;
                                                                                    AppCompatImageView licensesImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                            inflate, R.id.licenses_image);
                                                                                    if (licensesImage != null) {
                                                                                        // Licenses title lookup; the licenses group ends
                                                                                        // here.
                                                                                        root = R.id.licenses_title;
                                                                                        AppCompatTextView licensesTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                inflate, R.id.licenses_title);
                                                                                        if (licensesTitle != null) {
                                                                                            // The Facebook row container, later given code 8.
                                                                                            root = R.id.like_us_on_facebook;
                                                                                            ConstraintLayout likeUsOnFacebook = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                    inflate, R.id.like_us_on_facebook);
                                                                                            if (likeUsOnFacebook != null) {
                                                                                                // Description lookup for the Facebook row.
                                                                                                root = R.id.like_us_on_facebook_description;
                                                                                                AppCompatTextView likeUsOnFacebookDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                        inflate, R.id.like_us_on_facebook_description);
                                                                                                if (likeUsOnFacebookDescription != null) {
                                                                                                    // Image lookup for the Facebook row.
                                                                                                    root = R.id.like_us_on_facebook_image;
                                                                                                    AppCompatImageView likeUsOnFacebookImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                            inflate, R.id.like_us_on_facebook_image);
                                                                                                    if (likeUsOnFacebookImage != null) {
                                                                                                        // Title lookup for the Facebook row. Twenty-five
                                                                                                        // views have been confirmed once it succeeds.
                                                                                                        root = R.id.like_us_on_facebook_title;
                                                                                                        AppCompatTextView likeUsOnFacebookTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                inflate, R.id.like_us_on_facebook_title);
                                                                                                        if (likeUsOnFacebookTitle != null) {
                                                                                                            // The web row container, later given code 0, the
                                                                                                            // lowest of the listener codes.
                                                                                                            root = R.id.prilera_web;
                                                                                                            ConstraintLayout prileraWeb = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                                    inflate, R.id.prilera_web);
                                                                                                            if (prileraWeb != null) {
                                                                                                                // Description lookup for the web row.
                                                                                                                root = R.id.prilera_web_description;
                                                                                                                AppCompatTextView prileraWebDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                        inflate, R.id.prilera_web_description);
                                                                                                                if (prileraWebDescription != null) {
                                                                                                                    // Image lookup for the web row.
                                                                                                                    root = R.id.prilera_web_image;
                                                                                                                    AppCompatImageView prileraWebImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                                            inflate, R.id.prilera_web_image);
                                                                                                                    if (prileraWebImage != null) {
                                                                                                                        // Title lookup for the web row.
                                                                                                                        root = R.id.prilera_web_title;
                                                                                                                        AppCompatTextView prileraWebTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                inflate, R.id.prilera_web_title);
                                                                                                                        if (prileraWebTitle != null) {
                                                                                                                            // The privacy-policy row container, later given code
                                                                                                                            // 5.
                                                                                                                            root = R.id.privacy_policy;
                                                                                                                            ConstraintLayout privacyPolicy = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                                                    inflate, R.id.privacy_policy);
                                                                                                                            if (privacyPolicy != null) {
                                                                                                                                // Description lookup for the privacy-policy row.
                                                                                                                                root = R.id.privacy_policy_description;
                                                                                                                                AppCompatTextView privacyPolicyDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                        inflate, R.id.privacy_policy_description);
                                                                                                                                if (privacyPolicyDescription != null) {
                                                                                                                                    // Image lookup for the privacy-policy row.
                                                                                                                                    root = R.id.privacy_policy_image;
                                                                                                                                    AppCompatImageView privacyPolicyImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                                                            inflate, R.id.privacy_policy_image);
                                                                                                                                    if (privacyPolicyImage != null) {
                                                                                                                                        // Title lookup for the privacy-policy row.
                                                                                                                                        root = R.id.privacy_policy_title;
                                                                                                                                        AppCompatTextView privacyPolicyTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                inflate, R.id.privacy_policy_title);
                                                                                                                                        if (privacyPolicyTitle != null) {
                                                                                                                                            // The rate-us row container, later given code 2.
                                                                                                                                            root = R.id.rate_us;
                                                                                                                                            ConstraintLayout rateUs = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                                                                    inflate, R.id.rate_us);
                                                                                                                                            if (rateUs != null) {
                                                                                                                                                // Description lookup for the rate-us row.
                                                                                                                                                root = R.id.rate_us_description;
                                                                                                                                                AppCompatTextView rateUsDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                        inflate, R.id.rate_us_description);
                                                                                                                                                if (rateUsDescription != null) {
                                                                                                                                                    // Image lookup for the rate-us row.
                                                                                                                                                    root = R.id.rate_us_image;
                                                                                                                                                    AppCompatImageView rateUsImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                                                                            inflate, R.id.rate_us_image);
                                                                                                                                                    if (rateUsImage != null) {
                                                                                                                                                        // Title lookup for the rate-us row. This is the
                                                                                                                                                        // thirty-seventh lookup.
                                                                                                                                                        root = R.id.rate_us_title;
                                                                                                                                                        AppCompatTextView rateUsTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                inflate, R.id.rate_us_title);
                                                                                                                                                        if (rateUsTitle != null) {
                                                                                                                                                            // The inflated root is cast to LinearLayout only at
                                                                                                                                                            // this depth, after thirty-seven lookups. If the
                                                                                                                                                            // root is another class, ClassCastException is
                                                                                                                                                            // thrown here, not the missing-view error, and root
                                                                                                                                                            // is not involved. root2 is the value the method
                                                                                                                                                            // finally returns.
                                                                                                                                                            LinearLayout root2 = (LinearLayout) inflate;
                                                                                                                                                            // The terms-of-service row container, later given
                                                                                                                                                            // code 6.
                                                                                                                                                            root = R.id.terms_of_service;
                                                                                                                                                            ConstraintLayout termsOfService = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                                                                                    inflate, R.id.terms_of_service);
                                                                                                                                                            if (termsOfService != null) {
                                                                                                                                                                // Description lookup for the terms-of-service row.
                                                                                                                                                                root = R.id.terms_of_service_description;
                                                                                                                                                                AppCompatTextView termsOfServiceDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                        inflate, R.id.terms_of_service_description);
                                                                                                                                                                if (termsOfServiceDescription != null) {
                                                                                                                                                                    // Image lookup for the terms-of-service row.
                                                                                                                                                                    root = R.id.terms_of_service_image;
                                                                                                                                                                    AppCompatImageView termsOfServiceImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                                                                                            inflate, R.id.terms_of_service_image);
                                                                                                                                                                    if (termsOfServiceImage != null) {
                                                                                                                                                                        // Title lookup for the terms-of-service row.
                                                                                                                                                                        // Forty-one views are confirmed once it succeeds.
                                                                                                                                                                        root = R.id.terms_of_service_title;
                                                                                                                                                                        AppCompatTextView termsOfServiceTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                inflate, R.id.terms_of_service_title);
                                                                                                                                                                        if (termsOfServiceTitle != null) {
                                                                                                                                                                            // The version block breaks the four-view row
                                                                                                                                                                            // pattern. Its container is a LinearLayout, not a
                                                                                                                                                                            // ConstraintLayout, and it has five views with no
                                                                                                                                                                            // image, no title and no click listener.
                                                                                                                                                                            root = R.id.version;
                                                                                                                                                                            LinearLayout version = (LinearLayout) ViewFinder.findChildViewById(
                                                                                                                                                                                    inflate, R.id.version);
                                                                                                                                                                            if (version != null) {
                                                                                                                                                                                // versionCopyright is typed TextView but must be an
                                                                                                                                                                                // AppCompatTextView. It later receives the current
                                                                                                                                                                                // year.
                                                                                                                                                                                root = R.id.version_copyright;
                                                                                                                                                                                TextView versionCopyright = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                        inflate, R.id.version_copyright);
                                                                                                                                                                                if (versionCopyright != null) {
                                                                                                                                                                                    // version_prilera must exist and be an
                                                                                                                                                                                    // AppCompatTextView for the chain to continue.
                                                                                                                                                                                    root = R.id.version_prilera;
                                                                                                                                                                                    AppCompatTextView versionPrilera = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                            inflate, R.id.version_prilera);
                                                                                                                                                                                    if (versionPrilera != null) {
                                                                                                                                                                                        // versionNumber later receives the version name
                                                                                                                                                                                        // formatted through R.string.version_x.
                                                                                                                                                                                        root = R.id.version_number;
                                                                                                                                                                                        TextView versionNumber = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                                inflate, R.id.version_number);
                                                                                                                                                                                        if (versionNumber != null) {
                                                                                                                                                                                            root = R.id.version_separator;
                                                                                                                                                                                            // This lookup has no cast, so any View class is
                                                                                                                                                                                            // accepted under version_separator. Only its absence
                                                                                                                                                                                            // stops the chain.
                                                                                                                                                                                            View versionSeparator = ViewFinder.findChildViewById(
                                                                                                                                                                                                    inflate, R.id.version_separator);
                                                                                                                                                                                            if (versionSeparator != null) {
                                                                                                                                                                                                // The what's-new row container, later given code 4.
                                                                                                                                                                                                // It is the last row group checked.
                                                                                                                                                                                                root = R.id.whats_new;
                                                                                                                                                                                                ConstraintLayout whatsNew = (ConstraintLayout) ViewFinder.findChildViewById(
                                                                                                                                                                                                        inflate, R.id.whats_new);
                                                                                                                                                                                                if (whatsNew != null) {
                                                                                                                                                                                                    // Description lookup for the what's-new row.
                                                                                                                                                                                                    root = R.id.whats_new_description;
                                                                                                                                                                                                    AppCompatTextView whatsNewDescription = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                                            inflate, R.id.whats_new_description);
                                                                                                                                                                                                    if (whatsNewDescription != null) {
                                                                                                                                                                                                        // Image lookup for the what's-new row.
                                                                                                                                                                                                        root = R.id.whats_new_image;
                                                                                                                                                                                                        AppCompatImageView whatsNewImage = (AppCompatImageView) ViewFinder.findChildViewById(
                                                                                                                                                                                                                inflate, R.id.whats_new_image);
                                                                                                                                                                                                        if (whatsNewImage != null) {
                                                                                                                                                                                                            root = R.id.whats_new_title;
                                                                                                                                                                                                            // The fiftieth and last lookup. Only when it
                                                                                                                                                                                                            // succeeds does the method fill in content and
                                                                                                                                                                                                            // return. Code added after this point can rely on
                                                                                                                                                                                                            // every view above being non-null.
                                                                                                                                                                                                            AppCompatTextView whatsNewTitle = (AppCompatTextView) ViewFinder.findChildViewById(
                                                                                                                                                                                                                    inflate, R.id.whats_new_title);
                                                                                                                                                                                                            if (whatsNewTitle != null) {

                                                                                                                                                                                                                // requireContext() throws IllegalStateException when
                                                                                                                                                                                                                // the fragment is not attached to a context. While
                                                                                                                                                                                                                // onCreateView runs it is attached, so this yields
                                                                                                                                                                                                                // the host context.
                                                                                                                                                                                                                Context requireContext = requireContext();
                                                                                                                                                                                                                KotlinIntrinsics.checkNotNullValue(requireContext, "requireContext()");
                                                                                                                                                                                                                String versionName;
                                                                                                                                                                                                                try {
                                                                                                                                                                                                                    // Asks the PackageManager about this app's own
                                                                                                                                                                                                                    // package name with flags 0, and takes versionName
                                                                                                                                                                                                                    // from the PackageInfo it returns.
                                                                                                                                                                                                                    versionName = requireContext.getPackageManager().getPackageInfo(requireContext.getPackageName(), 0).versionName;
                                                                                                                                                                                                                    // The check is labelled with the text of the source
                                                                                                                                                                                                                    // expression. It covers only the versionName read
                                                                                                                                                                                                                    // after a successful lookup.
                                                                                                                                                                                                                    KotlinIntrinsics.checkNotNullValue(versionName, "{\n            context.pa\u2026 0).versionName\n        }");
                                                                                                                                                                                                                } catch (PackageManager.NameNotFoundException e) {
                                                                                                                                                                                                                    // The NameNotFoundException path is logged and then
                                                                                                                                                                                                                    // recovered from, so the screen still shows a
                                                                                                                                                                                                                    // version instead of failing to inflate.
                                                                                                                                                                                                                    AppLogger.instance.e(e, "Error while getting version");
                                                                                                                                                                                                                    // This fallback is used only on that exception; a
                                                                                                                                                                                                                    // successful lookup never assigns it.
                                                                                                                                                                                                                    versionName = "1.0.0";
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // version_x is a format string whose placeholder
                                                                                                                                                                                                                // receives versionName, for example "1.0.0" on the
                                                                                                                                                                                                                // fallback path.
                                                                                                                                                                                                                versionNumber.setText(getString(R.string.version_x, versionName));
                                                                                                                                                                                                                // The year comes from the device clock in the
                                                                                                                                                                                                                // default time zone at inflation time. The text is
                                                                                                                                                                                                                // rebuilt only when the view is created again.
                                                                                                                                                                                                                versionCopyright.setText(getString(R.string.copyright_x, LocalDate.now().getYear()));
                                                                                                                                                                                                                // The context is fetched again because
                                                                                                                                                                                                                // TextFormatter.formatText takes it together with
                                                                                                                                                                                                                // the raw description string.
                                                                                                                                                                                                                Context descriptionContext = requireContext();
                                                                                                                                                                                                                KotlinIntrinsics.checkNotNullValue(descriptionContext, "requireContext()");
                                                                                                                                                                                                                // The description goes through
                                                                                                                                                                                                                // TextFormatter.formatText before display rather
                                                                                                                                                                                                                // than being set directly as a plain string.
                                                                                                                                                                                                                String string = getString(R.string.settings_about_us_description);
                                                                                                                                                                                                                KotlinIntrinsics.checkNotNullValue(string, "getString(R.string.settings_about_us_description)");
                                                                                                                                                                                                                aboutUsDescription.setText(TextFormatter.formatText(descriptionContext, string));
                                                                                                                                                                                                                // Each listener gets this fragment and an integer
                                                                                                                                                                                                                // code, and every code from 0 to 10 is used exactly
                                                                                                                                                                                                                // once across the eleven rows: web 0, Reddit 1,
                                                                                                                                                                                                                // rate-us 2, licenses 3, what's-new 4, privacy
                                                                                                                                                                                                                // policy 5, terms of service 6, Discord 7, Facebook
                                                                                                                                                                                                                // 8, Instagram 9, Twitter 10. Changing a row's code
                                                                                                                                                                                                                // changes which AboutUsClickListener case handles
                                                                                                                                                                                                                // its taps.
                                                                                                                                                                                                                prileraWeb.setOnClickListener(new AboutUsClickListener(this, 0));
                                                                                                                                                                                                                rateUs.setOnClickListener(new AboutUsClickListener(this, 2));
                                                                                                                                                                                                                licenses.setOnClickListener(new AboutUsClickListener(this, 3));
                                                                                                                                                                                                                whatsNew.setOnClickListener(new AboutUsClickListener(this, 4));
                                                                                                                                                                                                                privacyPolicy.setOnClickListener(new AboutUsClickListener(this, 5));
                                                                                                                                                                                                                termsOfService.setOnClickListener(new AboutUsClickListener(this, 6));
                                                                                                                                                                                                                joinUsOnDiscord.setOnClickListener(new AboutUsClickListener(this, 7));
                                                                                                                                                                                                                likeUsOnFacebook.setOnClickListener(new AboutUsClickListener(this, 8));
                                                                                                                                                                                                                followUsOnInstagram.setOnClickListener(new AboutUsClickListener(this, 9));
                                                                                                                                                                                                                followUsOnTwitter.setOnClickListener(new AboutUsClickListener(this, 10));
                                                                                                                                                                                                                // Placed last but given code 1. Since each row keeps
                                                                                                                                                                                                                // its own listener, the order of these calls has no
                                                                                                                                                                                                                // effect.
                                                                                                                                                                                                                joinUsOnReddit.setOnClickListener(new AboutUsClickListener(this, 1));
                                                                                                                                                                                                                KotlinIntrinsics.checkNotNullValue(root2, "binding.root");
                                                                                                                                                                                                                // root2 is the inflated view itself, so the fragment
                                                                                                                                                                                                                // framework receives the full tree that all fifty
                                                                                                                                                                                                                // lookups searched.
                                                                                                                                                                                                                return root2;
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null, and root then holds that view's id.
        // getResourceName turns it into a package:type/entry string. root is only ever set from
        // R.id constants, so the name belongs to a packaged id.
        String resourceName = inflate.getResources().getResourceName(root);
        // A layout that no longer matches this code fails at inflation with the missing id named,
        // rather than later at first use of the view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Logged before super.onDestroy(), while the fragment is still set up. It pairs with the
        // enter event in onCreateView.
        Analytics.logEvent(getAnalytics(), "settings_about_us_exit");
        super.onDestroy();
    }
}
