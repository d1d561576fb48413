/*
 * Displays the subscription plans, lets the user pick one, and turns billing results into the
 * membership shown on screen. onCreateView inflates the layout, fills every plan card with "--"
 * placeholders and wires the click and tab listeners. updateMembershipState derives card
 * visibility, enabled state, badges and colors from the current user, the remote config and which
 * plan products are loaded, and pushes them into the binding as one SubscriptionUiState.
 * startPurchase stores the chosen product in pendingProduct and sets purchaseStarted before asking
 * BillingViewModel to buy it; updateUI later reads those two fields to decide whether to finish
 * that purchase or to describe the current entitlement or membership. The binding exists only
 * between onCreateView and onDestroyView, and highlightPlan, updateMembershipState and updateUI
 * all dereference it.
 */
package com.prilera.component.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prilera.billing.XEntitlement;
import com.prilera.component.content.ViewModelExtrasProducer;
import com.prilera.model.XMembership;
import com.prilera.model.XMembershipLimits;
import com.prilera.model.type.MembershipRepeatType;
import com.prilera.model.type.MembershipType;

import io.dralatia.prilera.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import actions.EntitlementClickListener;
import analytics.AnalyticsExt;
import binding.SubscriptionFragmentBinding;
import binding.SubscriptionFragmentBindingImpl;
import config.AppConfig;
import events.MembershipEvent;
import html.HtmlUtils;
import listeners.TabSelectionListener;
import logging.AppLogger;
import membership.MembershipExt;
import owners.DatePickerLambdaOwner;
import producers.ViewModelOwnerSupplier;
import strings.Strings;
import util.DateFormats;
import util.ErrorDialogs;
import viewmodel.BillingViewModel;

/**
 * getCurrentUser, currentUserIsInitialized, getAnalytics and getEvents are called here but not
 * defined here, so they are inherited; updateUI overrides a hook of the superclass.
 */
public final class SettingsSubscriptionFragment extends AppFragment {

    public static final int $stable = 0;
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so any call that touches the
     * views between those two points would fail on a null binding.
     */
    public SubscriptionFragmentBinding binding;

    /**
     * Nothing shown here assigns this field. It must be set before updateMembershipState runs,
     * because getConfig hands it back unchecked and is dereferenced there many times.
     */
    public AppConfig config;

    /**
     * Holder created in the constructor; startPurchase calls getValue on it and casts the result
     * to BillingViewModel on every purchase.
     */
    public final androidx.lifecycle.x0_2 viewModel;

    /**
     * True from startPurchase until the updateUI call that finds a non-empty entitlements list.
     * While true, updateUI records the purchase instead of describing the existing entitlement.
     */
    public boolean purchaseStarted;

    /**
     * Set together with purchaseStarted in startPurchase. updateUI compares it by equality with
     * the six plan fields below to choose the membership type and period, then clears it.
     */
    public y2.r_2 pendingProduct;

    /**
     * The six plan products are read in two places. updateMembershipState enables a card only when
     * its field is non-null. updateUI matches pendingProduct against them in the order premium
     * yearly, premium monthly, pro yearly, pro monthly, basic yearly, basic monthly.
     */
    public y2.r_2 basicMonthlyProduct;

    public y2.r_2 basicYearlyProduct;

    public y2.r_2 proMonthlyProduct;

    public y2.r_2 proYearlyProduct;

    public y2.r_2 premiumMonthlyProduct;

    public y2.r_2 premiumYearlyProduct;

    public final ArrayList<y2.r_2> pendingItems = new ArrayList();
    /**
     * Only the first element is ever read, in updateUI; an empty list sends updateUI to the
     * membership-based fallback.
     */
    public final ArrayList<XEntitlement> entitlements = new ArrayList();
    /**
     * Keyed by plan sku strings such as "plan.pro.yearly". updateUI looks up the displayed price
     * with the entitlement sku or with a fixed sku per membership, and skips price text entirely
     * while the map is empty.
     */
    public final LinkedHashMap<String, String> prices = new LinkedHashMap();

    /**
     * Builds the lazy view-model holder and registers the product and entitlement collector jobs,
     * all before any view exists.
     */
    public SettingsSubscriptionFragment() {
        ViewModelOwnerSupplier ownerProducer;
        ownerProducer = new ViewModelOwnerSupplier(this, 23);

        // The view model is looked up by its Kotlin class, with three producer objects passed
        // alongside it.
        viewModel = com.bumptech.glide.d_2.i(
                this,
                Reflection.getOrCreateKotlinClass(BillingViewModel.class),
                new DatePickerLambdaOwner(this, 7),
                new ViewModelExtrasProducer(this, 22),
                ownerProducer
        );

        // Both collector jobs are handed to the fragment's lifecycle scope from the constructor,
        // so they are registered before onCreateView has created the binding.
        com.bumptech.glide.e_2.s(this).c(new ProductsCollectJob(this, null));
        com.bumptech.glide.e_2.s(this).c(new EntitlementsCollectJob(this, null));
    }

    /**
     * Returns the field as it is, with no null check.
     */
    public final AppConfig getConfig() {
        AppConfig appConfig = this.config;
        return appConfig;
    }

    /**
     * Deactivates all six plan cards and then activates only the given view, so at most one card
     * is highlighted; passing null leaves every card deactivated.
     */
    public final void highlightPlan(final View view) {
        binding.premiumYearly.setActivated(false);
        binding.premiumMonthly.setActivated(false);
        binding.proYearly.setActivated(false);
        binding.proMonthly.setActivated(false);
        binding.basicYearly.setActivated(false);
        binding.basicMonthly.setActivated(false);
        if (view != null) {
            view.setActivated(true);
        }
    }

    /**
     * Runs in a fixed order: highlight the card, remember the product, log begin_checkout, then
     * call purchase. The flags are set before the purchase call, and the catch block leaves them
     * as they are.
     */
    public final void startPurchase(final View view, final y2.r_2 product) {
        highlightPlan(view);

        purchaseStarted = true;
        pendingProduct = product;

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The product's c field is logged as the checkout item_id.
        String productId = product.c;
        Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
        Bundle params = new Bundle();
        params.putString("item_id", productId);
        FirebaseAnalytics.getInstance(context).a(params, "begin_checkout");

        // Any exception from resolving the view model, requireActivity or purchase is logged and
        // shown in an error dialog with its message; it is not rethrown.
        try {
            BillingViewModel viewModel = (BillingViewModel) this.viewModel.getValue();
            androidx.fragment.app.FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            viewModel.purchase(activity, product);
        } catch (Exception ex) {
            AppLogger.logger.e(ex, "Error starting purchase");
            ErrorDialogs.show(ErrorDialogs.dialogs, requireContext(), ex.getMessage());
        }
    }

    /**
     * Computes every flag that drives the plan screen, packs the flags into one
     * SubscriptionUiState and stores it in the binding implementation.
     */
    public final void updateMembershipState() {
        SubscriptionUiState subscriptionUiState;
        // Each of these three flags is false when the current user is not initialized; the &&
        // stops before getCurrentUser is called, so a missing user simply counts as a non-member.
        boolean isPremium = this.currentUserIsInitialized() && com.bumptech.glide.e_2.C(this.getCurrentUser());
        boolean isPro = this.currentUserIsInitialized() && com.bumptech.glide.e_2.D(this.getCurrentUser());
        boolean isBasic = this.currentUserIsInitialized() && com.bumptech.glide.e_2.x(this.getCurrentUser());
        boolean isMember = isPremium || isPro || isBasic;
        // Each per-plan flag needs isMember first, which keeps membership from being read for a
        // missing user, and then an exact type and repeat pair. For example, a PRO membership with
        // YEARLY repeat sets only isProYear; a BI_YEARLY repeat sets none of the six.
        boolean isPremiumYear = isMember && (this.getCurrentUser().membership.getType() == MembershipType.PREMIUM && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.YEARLY);
        boolean isPremiumMonth = isMember && (this.getCurrentUser().membership.getType() == MembershipType.PREMIUM && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.MONTHLY);
        boolean isProYear = isMember && (this.getCurrentUser().membership.getType() == MembershipType.PRO && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.YEARLY);
        boolean isProMonth = isMember && (this.getCurrentUser().membership.getType() == MembershipType.PRO && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.MONTHLY);
        boolean isBasicYear = isMember && (this.getCurrentUser().membership.getType() == MembershipType.BASIC && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.YEARLY);
        boolean isBasicMonth = isMember && (this.getCurrentUser().membership.getType() == MembershipType.BASIC && this.getCurrentUser().membership.getRepeat() == MembershipRepeatType.MONTHLY);
        // The transparent color fills the feature-table cells for features a tier's limits do not
        // include.
        int transparent = ContextCompat.getColor(this.requireContext(), android.R.color.transparent);
        int premiumColor = ContextCompat.getColor(this.requireContext(), R.color.premium_color);
        int proColor = ContextCompat.getColor(this.requireContext(), R.color.pro_color);
        int basicColor = ContextCompat.getColor(this.requireContext(), R.color.basic_color);
        XMembershipLimits proLimits = MembershipType.PRO.limits();
        XMembershipLimits basicLimits = MembershipType.BASIC.limits();
        // Tab position 0 counts as yearly and 1 as monthly. Any other position leaves both flags
        // false, and then every yearly and monthly card is given GONE.
        boolean isYearlyTabSelected = this.binding.billingPeriodTabs.getSelectedTabPosition() == 0;
        boolean isMonthlyTabSelected = this.binding.billingPeriodTabs.getSelectedTabPosition() == 1;
        boolean hasProOrBasicPlans = this.getConfig().isProYearlyAvailable()
                || this.getConfig().isProMonthlyAvailable()
                || this.getConfig().isBasicYearlyAvailable()
                || this.getConfig().isBasicMonthlyAvailable();
        // Stays null unless the user is a member with an expiry date. The date part is formatted
        // in the MEDIUM style and placed into the valid_until_x string.
        String expirationDateText = null;
        if (isMember && this.getCurrentUser().membership.getExpiresOn() != null) {
            DateTimeFormatter formatter = DateFormats.formatter;
            LocalDateTime expiresOn =
                    this.getCurrentUser().membership.getExpiresOn();
            // The getter is called again here, so the result is re-asserted non-null before
            // toLocalDate.
            Intrinsics.checkNotNull(expiresOn);
            LocalDate localDate = expiresOn.toLocalDate();
            Intrinsics.checkNotNullExpressionValue(
                    localDate,
                    "currentUser.membership.expiresOn!!.toLocalDate()"
            );
            String shortDate = DateFormats.format(
                    localDate,
                    FormatStyle.MEDIUM
            );
            expirationDateText = this.getString(
                    R.string.valid_until_x,
                    shortDate
            );
        }

        // Arguments are positional. Each plan gets four: card visibility (tab plus config, and
        // premium monthly also needs "premium_monthly_available"), badge visibility, alpha 0.5
        // when it is the current plan, and enabled when it is not current and its product is
        // loaded. For example, a PRO/MONTHLY member on the monthly tab sees that card at half
        // alpha and disabled. The header color checks basic, then pro, then premium, and falls
        // back to 0. Feature cells take the tier color when that limit is true. The last argument
        // hides its view for premium users.
        subscriptionUiState = new SubscriptionUiState(
                hasProOrBasicPlans ? View.VISIBLE : View.GONE,
                (this.getConfig().isProYearlyAvailable() || this.getConfig().isProMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                (this.getConfig().isBasicYearlyAvailable() || this.getConfig().isBasicMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                (this.getConfig().remoteConfig.getBoolean("premium_monthly_available") || this.getConfig().isProMonthlyAvailable() || this.getConfig().isBasicMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                isYearlyTabSelected ? View.VISIBLE : View.GONE,
                isPremiumYear ? View.VISIBLE : View.GONE,
                isPremiumYear ? 0.5f : 1f,
                !isPremiumYear && this.premiumYearlyProduct != null,
                (isMonthlyTabSelected && this.getConfig().remoteConfig.getBoolean("premium_monthly_available")) ? View.VISIBLE : View.GONE,
                isPremiumMonth ? View.VISIBLE : View.GONE,
                isPremiumMonth ? 0.5f : 1f,
                !isPremiumMonth && this.premiumMonthlyProduct != null,
                (this.getConfig().remoteConfig.getBoolean("premium_monthly_available")
                        || this.getConfig().isProYearlyAvailable()
                        || this.getConfig().isProMonthlyAvailable()
                        || this.getConfig().isBasicYearlyAvailable()
                        || this.getConfig().isBasicMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                (isYearlyTabSelected && this.getConfig().isProYearlyAvailable()) ? View.VISIBLE : View.GONE,
                isProYear ? View.VISIBLE : View.GONE,
                isProYear ? 0.5f : 1f,
                !isProYear && this.proYearlyProduct != null,
                (isMonthlyTabSelected && this.getConfig().isProMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                isProMonth ? View.VISIBLE : View.GONE,
                isProMonth ? 0.5f : 1f,
                !isProMonth && this.proMonthlyProduct != null,
                (isYearlyTabSelected && this.getConfig().isBasicYearlyAvailable()) ? View.VISIBLE : View.GONE,
                isBasicYear ? View.VISIBLE : View.GONE,
                isBasicYear ? 0.5f : 1f,
                !isBasicYear && this.basicYearlyProduct != null,
                (isMonthlyTabSelected && this.getConfig().isBasicMonthlyAvailable()) ? View.VISIBLE : View.GONE,
                isBasicMonth ? View.VISIBLE : View.GONE,
                isBasicMonth ? 0.5f : 1f,
                !isBasicMonth && this.basicMonthlyProduct != null,
                isMember ? R.string.your_prilera_membership : R.string.join_the_exclusive_community_of_high_performance_achievers,
                isMember ? View.VISIBLE : View.GONE,
                isBasic ? basicColor : (isPro ? proColor : (isPremium ? premiumColor : 0)),
                isBasic
                        ? ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_basic_seal_inverted_36px)
                        : (isPro
                        ? ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_pro_seal_inverted_36px)
                        : (isPremium ? ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_premium_seal_inverted_36px) : null)),
                expirationDateText,
                (isMember && this.getCurrentUser().membership.getExpiresOn() != null) ? View.VISIBLE : View.GONE,
                proLimits.getStats() ? proColor : transparent,
                basicLimits.getStats() ? basicColor : transparent,
                proLimits.getSubtasks() ? proColor : transparent,
                basicLimits.getSubtasks() ? basicColor : transparent,
                proLimits.getNagMe() ? proColor : transparent,
                basicLimits.getNagMe() ? basicColor : transparent,
                proLimits.getRepeats() ? proColor : transparent,
                basicLimits.getRepeats() ? basicColor : transparent,
                proLimits.getPinnedTasks() ? proColor : transparent,
                basicLimits.getPinnedTasks() ? basicColor : transparent,
                proLimits.getTags() ? proColor : transparent,
                basicLimits.getTags() ? basicColor : transparent,
                proLimits.getDeadlines() ? proColor : transparent,
                basicLimits.getDeadlines() ? basicColor : transparent,
                proLimits.getIntegrations() ? proColor : transparent,
                basicLimits.getIntegrations() ? basicColor : transparent,
                proLimits.getUpcomingTasksWidget() ? proColor : transparent,
                basicLimits.getUpcomingTasksWidget() ? basicColor : transparent,
                proLimits.getAttachments() ? proColor : transparent,
                basicLimits.getAttachments() ? basicColor : transparent,
                proLimits.getReadAloud() ? proColor : transparent,
                basicLimits.getReadAloud() ? basicColor : transparent,
                isPremium ? View.GONE : View.VISIBLE
        );
        // store the new state, mark it dirty and request a rebind
        SubscriptionFragmentBindingImpl bindingImpl = (SubscriptionFragmentBindingImpl) binding;
        // The state field is written first so that the dirty bit set next refers to the new value.
        bindingImpl.uiState = subscriptionUiState;
        // Holding the binding's monitor keeps this read-modify-write of dirtyFlags from
        // interleaving with other code that synchronizes on the same binding.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 1L;
        }
        bindingImpl.u();
        bindingImpl.M();
        androidx.databinding.e_2 viewDataBinding = this.binding;
        viewDataBinding.G();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        AnalyticsExt.logEvent(getAnalytics(), "settings_subscription_enter");
        this.binding = (SubscriptionFragmentBinding) androidx.databinding.e_2.I(
                inflater,
                R.layout.settings_subscription_fragment,
                container,
                false,
                null
        );
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String string = getString(R.string.see_these_features_here);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.see_these_features_here)");
        // The string resource is converted from HTML to a Spanned. LinkMovementMethod is what
        // makes its links respond to taps.
        Spanned linkedText = HtmlUtils.toSpanned(context, string);
        binding.seeFeatures.setText(linkedText);
        binding.seeFeatures.setMovementMethod(new LinkMovementMethod());
        binding.footerText.setMovementMethod(new LinkMovementMethod());
        // Every card starts with "--" in each price slot and disabled. Each card's listener gets a
        // distinct index, 0 through 5, in the order premium yearly, premium monthly, pro yearly,
        // pro monthly, basic yearly, basic monthly.
        binding.premiumYearlyPrice.setText(getString(R.string.x_per_month_billed_yearly_at_y, "--", "--"));
        binding.premiumYearly.setEnabled(false);
        binding.premiumYearly.setOnClickListener(new PlanClickListener(this, 0));
        binding.premiumMonthlyPrice.setText(getString(R.string.x_per_month, "--"));
        binding.premiumMonthly.setEnabled(false);
        binding.premiumMonthly.setOnClickListener(new PlanClickListener(this, 1));
        binding.proYearlyPrice.setText(getString(R.string.x_per_month_billed_yearly_at_y, "--", "--"));
        binding.proYearly.setEnabled(false);
        binding.proYearly.setOnClickListener(new PlanClickListener(this, 2));
        binding.proMonthlyPrice.setText(getString(R.string.x_per_month, "--"));
        binding.proMonthly.setEnabled(false);
        binding.proMonthly.setOnClickListener(new PlanClickListener(this, 3));
        binding.basicYearlyPrice.setText(getString(R.string.x_per_month_billed_yearly_at_y, "--", "--"));
        binding.basicYearly.setEnabled(false);
        binding.basicYearly.setOnClickListener(new PlanClickListener(this, 4));
        binding.basicMonthlyPrice.setText(getString(R.string.x_per_month, "--"));
        binding.basicMonthly.setEnabled(false);
        binding.basicMonthly.setOnClickListener(new PlanClickListener(this, 5));
        // register the tab listener only once
        TabSelectionListener tabListener = new TabSelectionListener(this, 1);
        // The tab view's selection-listener list is edited directly, and contains checks it with
        // equals before adding.
        ArrayList selectedListeners = binding.billingPeriodTabs.c0_3;
        if (!selectedListeners.contains(tabListener)) {
            selectedListeners.add(tabListener);
        }
        // A local shadows the field so it can be asserted non-null once; the returned root is the
        // layout's LinearLayout.
        SubscriptionFragmentBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        LinearLayout linearLayout = binding.root;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
        return linearLayout;
    }

    @Override
    public final void onDestroy() {
        // Logged once per fragment instance, before the superclass teardown.
        AnalyticsExt.logEvent(getAnalytics(), "settings_subscription_exit");
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, which drops this fragment's references to the
        // destroyed views until the next onCreateView assigns a new binding.
        binding = null;
    }

    @Override
    public final void updateUI() {
        updateMembershipState();
        if (!entitlements.isEmpty()) {
            if (!purchaseStarted) {
                // Only the first entitlement is shown, whatever else the list holds.
                XEntitlement entitlement = CollectionsKt.first(entitlements);
                binding.subscriptionLaunch.setVisibility(View.VISIBLE);
                binding.subscriptionManage.setOnClickListener(new EntitlementClickListener(6, this, entitlement));
                // Starts from premium_yearly, which the two premium yearly skus keep. For example,
                // "plan.pro.monthly" selects pro_monthly, and the legacy and new premium monthly
                // skus share one name. Any sku not listed throws IllegalArgumentException out of
                // updateUI, and a null sku makes the string switch throw NullPointerException.
                int sku = R.string.premium_yearly;
                switch (entitlement.getSku()) {
                    case "plan.basic.monthly":
                        sku = R.string.basic_monthly;
                        break;
                    case "plan.basic.yearly":
                        sku = R.string.basic_yearly;
                        break;
                    case "plan.pro.monthly":
                        sku = R.string.pro_monthly;
                        break;
                    case "plan.pro.yearly":
                        sku = R.string.pro_yearly;
                        break;
                    case "plan.premium.monthly":
                    case "prilera_premium_monthly":
                        sku = R.string.premium_monthly;
                        break;
                    case "plan.premium.yearly":
                    case "prilera_premium_yearly":
                        // already set fallback
                        break;
                    case "prilera_premium_bi_yearly":
                        sku = R.string.premium_bi_yearly;
                        break;
                    default:
                        throw new IllegalArgumentException(
                                Strings.concat("Invalid sku -> ", entitlement.getSku())
                        );
                }
                binding.subscriptionName.setText(getString(sku));
                // A sku missing from a non-empty map sets null as the price text; an empty map
                // leaves the previous price text untouched.
                if (!prices.isEmpty()) {
                    binding.subscriptionPrice.setText(prices.get(entitlement.getSku()));
                }
                // The checks run in order, so an entitlement that is both on hold and in its grace
                // period shows the on-hold status. Problem states color the status red and show
                // the error row; the other states hide the error row.
                if (entitlement.isAccountHold()) {
                    binding.error.setText(getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method));
                    binding.error.setVisibility(View.VISIBLE);
                    binding.subscriptionStatus.setText(getString(R.string.subscription_status_on_hold));
                    binding.subscriptionStatus.setTextColor(Color.RED);
                } else if (entitlement.isGracePeriod()) {
                    binding.error.setText(getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method));
                    binding.error.setVisibility(View.VISIBLE);
                    binding.subscriptionStatus.setText(getString(R.string.subscription_status_in_grace_period));
                    binding.subscriptionStatus.setTextColor(Color.RED);
                } else if (entitlement.isActive()) {
                    binding.error.setVisibility(View.GONE);
                    binding.subscriptionStatus.setText(getString(R.string.subscription_status_active));
                    Context ctx = requireContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "requireContext()");
                    // Reads the themed app_colorPrimaryText attribute as an int, defaulting to 0
                    // when the theme lacks it, and recycles the TypedArray straight after reading.
                    TypedArray a = ctx.obtainStyledAttributes(new int[]{R.attr.app_colorPrimaryText});
                    Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttributes(intArrayOf(attr))");
                    int color = a.getInt(0, 0);
                    a.recycle();
                    binding.subscriptionStatus.setTextColor(color);
                } else {
                    // A status that is none of hold, grace or active is logged at info level and
                    // shown as unknown in the theme's text color.
                    AppLogger.logger.i("Unknown entitlement status -> " + entitlement);
                    binding.error.setVisibility(View.GONE);
                    binding.subscriptionStatus.setText(getString(R.string.subscription_status_unknown));
                    Context ctx = requireContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "requireContext()");
                    TypedArray a = ctx.obtainStyledAttributes(new int[]{R.attr.app_colorPrimaryText});
                    Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttributes(intArrayOf(attr))");
                    int color = a.getInt(0, 0);
                    a.recycle();
                    binding.subscriptionStatus.setTextColor(color);
                }
            } else {
                MembershipType membershipType;
                MembershipRepeatType membershipRepeatType;
                LocalDateTime expiresOn;
                // This branch runs only while purchaseStarted is true, and startPurchase sets both
                // fields together, so the assertion holds for purchases started through it.
                y2.r_2 product = pendingProduct;
                Intrinsics.checkNotNull(product);

                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

                // price phase
                y2.q_2 offer = (y2.q_2) CollectionsKt.first(product.h);
                List phases = offer.b.a;
                Intrinsics.checkNotNullExpressionValue(
                        phases,
                        "subscriptionOfferDetails\u2026        .pricingPhaseList"
                );
                y2.p_2 phase = (y2.p_2) CollectionsKt.first(phases);

                // log purchase success
                Bundle purchaseData = new Bundle();
                // The phase's a field is cast to float and divided by 1,000,000; for example,
                // 2,990,000 becomes 2.99.
                purchaseData.putDouble(
                        "price",
                        (float) phase.a / 1_000_000f
                );
                purchaseData.putString("currency", phase.b);
                purchaseData.putString("item_name", product.e);
                purchaseData.putString("item_category", product.d);
                purchaseData.putString("item_id", product.c);
                purchaseData.putBoolean("success", true);

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                // Logged with success set to true as soon as the pending product is seen together
                // with an entitlement.
                analytics.a(purchaseData, "purchase");
                // plan mapping
                if (Intrinsics.areEqual(product, this.premiumYearlyProduct)) {
                    membershipType = MembershipType.PREMIUM;
                    membershipRepeatType = MembershipRepeatType.YEARLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusYears(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusYears(1)");
                } else if (Intrinsics.areEqual(product, this.premiumMonthlyProduct)) {
                    membershipType = MembershipType.PREMIUM;
                    membershipRepeatType = MembershipRepeatType.MONTHLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusMonths(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusMonths(1)");
                } else if (Intrinsics.areEqual(product, this.proYearlyProduct)) {
                    membershipType = MembershipType.PRO;
                    membershipRepeatType = MembershipRepeatType.YEARLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusYears(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusYears(1)");
                } else if (Intrinsics.areEqual(product, this.proMonthlyProduct)) {
                    membershipType = MembershipType.PRO;
                    membershipRepeatType = MembershipRepeatType.MONTHLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusMonths(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusMonths(1)");
                } else if (Intrinsics.areEqual(product, this.basicYearlyProduct)) {
                    membershipType = MembershipType.BASIC;
                    membershipRepeatType = MembershipRepeatType.YEARLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusYears(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusYears(1)");
                } else {
                    if (!Intrinsics.areEqual(product, this.basicMonthlyProduct)) {
                        throw new IllegalArgumentException("Invalid sku -> " + product);
                    }
                    membershipType = MembershipType.BASIC;
                    membershipRepeatType = MembershipRepeatType.MONTHLY;
                    LocalDateTime now = LocalDateTime.now();
                    expiresOn = now.plusMonths(1);
                    Intrinsics.checkNotNullExpressionValue(expiresOn, "now().plusMonths(1)");
                }

                LifecycleCoroutineScopeImpl scope = com.bumptech.glide.e_2.s(this);
                // The job receives the type, period and expiry chosen above together with this
                // fragment.
                MembershipUpdateJob job = new MembershipUpdateJob(
                        this,
                        membershipType,
                        membershipRepeatType,
                        expiresOn,
                        null
                );
                y8.b_2.t(scope, null, 0, job, 3);

                // Clearing both fields sends the next updateUI to the entitlement display; the
                // event carries only the membership type.
                purchaseStarted = false;
                pendingProduct = null;
                getEvents().post(new MembershipEvent(membershipType));
            }
        } else if (currentUserIsInitialized() && !prices.isEmpty()) {
            XMembership membership = getCurrentUser().membership;
            if (com.bumptech.glide.e_2.C(getCurrentUser())) {
                // Premium memberships accept yearly, monthly and BI_YEARLY; any other repeat
                // throws with the user and membership in the message.
                if (MembershipExt.isYearly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.premium_yearly));
                    binding.subscriptionPrice.setText(prices.get("plan.premium.yearly"));
                } else if (MembershipExt.isMonthly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.premium_monthly));
                    binding.subscriptionPrice.setText(prices.get("plan.premium.monthly"));
                } else if (membership.getRepeat() == MembershipRepeatType.BI_YEARLY) {
                    binding.subscriptionName.setText(getString(R.string.premium_bi_yearly));
                    // The bi-yearly price is looked up under the legacy sku, since no other key is
                    // used for that period.
                    binding.subscriptionPrice.setText(prices.get("prilera_premium_bi_yearly"));
                } else {
                    throw new IllegalArgumentException(
                            "Invalid membership -> "
                                    + "Premium: " + com.bumptech.glide.e_2.C(this.getCurrentUser())
                                    + " " + getCurrentUser() + " " + membership
                    );
                }
            } else if (com.bumptech.glide.e_2.D(getCurrentUser())) {
                // Pro and basic accept only yearly or monthly; a BI_YEARLY membership on these
                // tiers throws IllegalArgumentException.
                if (MembershipExt.isYearly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.pro_yearly));
                    binding.subscriptionPrice.setText(prices.get("plan.pro.yearly"));
                } else if (MembershipExt.isMonthly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.pro_monthly));
                    binding.subscriptionPrice.setText(prices.get("plan.pro.monthly"));
                } else {
                    throw new IllegalArgumentException(
                            "Invalid membership -> "
                                    + "Pro: " + com.bumptech.glide.e_2.D(this.getCurrentUser())
                                    + " " + getCurrentUser() + " " + membership
                    );
                }
            } else if (com.bumptech.glide.e_2.x(getCurrentUser())) {
                if (MembershipExt.isYearly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.basic_yearly));
                    binding.subscriptionPrice.setText(prices.get("plan.basic.yearly"));
                } else if (MembershipExt.isMonthly(membership)) {
                    binding.subscriptionName.setText(getString(R.string.basic_monthly));
                    binding.subscriptionPrice.setText(prices.get("plan.basic.monthly"));
                } else {
                    throw new IllegalArgumentException(
                            "Invalid membership -> "
                                    + "Basic: " + com.bumptech.glide.e_2.x(this.getCurrentUser())
                                    + " " + getCurrentUser() + " " + membership
                    );
                }
            }
        }
    }
}
