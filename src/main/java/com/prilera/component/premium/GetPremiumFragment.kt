/*
 * Shows the premium subscription offers and the user's current subscription status. Three
 * coroutines started at construction collect the current user, the SKU details and the
 * entitlements; each stores its data in fields and calls updateUi. updateUi first rebinds the
 * shared view state through bindState, then shows the plan and status of the first entitlement or,
 * when a purchase started from a plan button is pending, logs it and plays the host activity's
 * congratulations fade-in. launchPurchase sets the purchase flags that updateUi reads and clears,
 * and onCreateView builds the binding with placeholder prices and disabled plan buttons until SKU
 * details arrive.
 */
package com.prilera.component.premium

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import animation.AnimationHelper
import billing.BillingSkus
import billing.BillingViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.prilera.billing.XEntitlement
import com.prilera.billing.XSkuDetails
import com.prilera.component.settings.SettingsSubscriptionFragment
import com.prilera.state.CurrentUser
import configuration.SubscriptionConfig
import congrats.CongratsListener
import databinding.SettingsSubscriptionBinding
import insets.InsetsHelper
import io.dralatia.prilera.R
import logging.Logger
import membership.UserPremiumCheck
import state.PremiumState
import ui.SubscriptionHost
import util.DateFormatter
import util.LinkTextFormatter
import util.ToastHelper
import viewmodel.PremiumStateViewModel
import java.time.LocalDate
import java.text.NumberFormat
import java.time.format.FormatStyle
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class GetPremiumFragment : Fragment(), SubscriptionHost {

  /**
   * Assigned in onCreateView; the collectors below only run once the fragment is resumed, which
   * comes after its view is created.
   */
  private lateinit var binding: SettingsSubscriptionBinding

  @Inject
  lateinit var factory: ViewModelProvider.Factory
  private val premiumViewModel: PremiumStateViewModel by viewModels { factory }
  /**
   * Scoped to the activity, so the billing state is shared with the host activity and not just
   * this fragment.
   */
  private val billingViewModel: BillingViewModel by activityViewModels { factory }

  @Inject
  lateinit var config: SubscriptionConfig

  @Inject
  lateinit var currentState: PremiumState

  private var currentUser: CurrentUser? = null

  /**
   * Both lists are cleared and refilled on each emission, so they always mirror the latest value
   * from the billing view model.
   */
  private val skuDetails = mutableListOf<XSkuDetails>()
  private val entitlements = mutableListOf<XEntitlement>()
  /**
   * Maps a SKU id to the full price line shown on its button, reused as the plan price for the
   * matching entitlement.
   */
  private val prices = mutableMapOf<String, String>()

  /**
   * Filled by the SKU collector; while a field is null, tapping its plan button does nothing.
   */
  private var yearlyDetails: XSkuDetails? = null
  private var biYearlyDetails: XSkuDetails? = null
  private var monthlyDetails: XSkuDetails? = null

  /**
   * Set together by launchPurchase and cleared together in updateUi once the resulting entitlement
   * arrives.
   */
  private var pendingPurchaseDetails: XSkuDetails? = null
  private var purchaseInProgress: Boolean = false

  init {
    // launchWhenResumed suspends the collection while the fragment is not resumed and resumes it
    // afterwards.
    lifecycleScope.launchWhenResumed {
      currentState.userFlow.collect {
        currentUser = it
        updateUi()
      }
    }

    lifecycleScope.launchWhenResumed {
      billingViewModel.skus.value.collect { skus ->
        skuDetails.clear()
        skuDetails.addAll(skus)

        // One formatter is reused and its currency is switched per SKU, so each price uses its own
        // currency symbol.
        val nf = NumberFormat.getCurrencyInstance()
        for (p in skuDetails) {
          nf.currency = Currency.getInstance(p.priceCurrencyCode)

          // Micros become major units, e.g. 29_990_000 micros gives 29.99, so the yearly line
          // shows 29.99 / 12 ≈ 2.50 per month, billed at 29.99.
          val amount = (p.priceAmountMicros / 1000000F).toDouble()
          when (p.sku) {
            "prilera_premium_yearly" -> {
              yearlyDetails = p
              binding.premiumRemarks.text = getString(R.string.premium_remarks_x, p.freeTrialPeriod.toDays())
              // The yearly button is enabled as soon as its details arrive, while the other two
              // also depend on config flags.
              binding.yearly.isEnabled = true
              binding.yearlyPrice.text = getString(
                R.string.x_per_month_billed_yearly_at_y,
                nf.format(amount / 12),
                nf.format(amount))
              prices["prilera_premium_yearly"] = binding.yearlyPrice.text.toString()
            }
            "prilera_premium_bi_yearly" -> {
              biYearlyDetails = p
              binding.biYearly.isEnabled = config.isBiYearlyAvailable
              binding.biYearlyPrice.text = getString(
                R.string.x_per_month_billed_every_6_months_at_y,
                nf.format(amount / 6),
                nf.format(amount))
              prices["prilera_premium_bi_yearly"] = binding.biYearlyPrice.text.toString()
            }
            "prilera_premium_monthly" -> {
              monthlyDetails = p
              binding.monthly.isEnabled = config.isMonthlyAvailable
              binding.monthlyPrice.text =
                getString(R.string.x_per_month, nf.format(amount))
              prices["prilera_premium_monthly"] = binding.monthlyPrice.text.toString()
            }
          }
        }
        // Called once after the whole list is processed, so plan prices are in place before the
        // status is rendered.
        updateUi()
      }
    }

    lifecycleScope.launchWhenResumed {
      billingViewModel.entitlements.value.collect { xs ->
        entitlements.clear()
        // Only subscription entitlements are shown here
        entitlements.addAll(xs.filter { it.skuType == "subs" })
        updateUi()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = SettingsSubscriptionBinding.inflate(inflater, container, false)

    // LinkMovementMethod is needed for the links in the formatted text to respond to taps.
    binding.features.text = LinkTextFormatter.formatText(requireContext(), getString(R.string.see_these_features_here))
    binding.features.movementMethod = LinkMovementMethod()

    binding.premiumRemarks.visibility =
      if (config.isPremiumTrialAvailable) View.VISIBLE
      else View.GONE

    // The format argument is the current year minus 2016, e.g. 9 in 2025.
    binding.whyText.text = LinkTextFormatter.formatText(requireContext(), getString(
      if (config.isPremiumTrialAvailable) R.string.why_prilera_premium_description
      else R.string.why_prilera_premium_description_no_trial,
      LocalDate.now().year - 2016))
    binding.whyText.movementMethod = LinkMovementMethod()

    // "--" placeholders stay until the SKU collector fills in real prices; yearly starts activated
    // as the highlighted choice.
    binding.yearlyPrice.text = getString(R.string.x_per_month_billed_yearly_at_y, "--", "--")
    binding.yearly.isActivated = true
    binding.yearly.isEnabled = false
    binding.yearly.setOnClickListener { yearlyDetails?.let { launchPurchase(it) } }

    binding.biYearlyPrice.text = getString(R.string.x_per_month_billed_every_6_months_at_y, "--", "--")
    binding.biYearly.isEnabled = false
    binding.biYearly.setOnClickListener { biYearlyDetails?.let { launchPurchase(it) } }

    binding.monthlyPrice.text = getString(R.string.x_per_month, "--")
    binding.monthly.isEnabled = false
    binding.monthly.setOnClickListener { monthlyDetails?.let { launchPurchase(it) } }

    return binding.root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    InsetsHelper.applyPadding(binding.root, top = false, bottom = true)
  }

  private fun updateUi() {
    bindState()

    if (entitlements.isNotEmpty()) {
      // With no purchase pending, entitlements describe an existing subscription; with one
      // pending, a new entitlement is taken as the completed purchase.
      if (!purchaseInProgress) {
        val entitlement = entitlements.first()
        binding.subscriptionLaunch.visibility = View.VISIBLE
        binding.launchButton.setOnClickListener { billingViewModel.manageSubscription(requireActivity(), entitlement) }

        binding.planName.text = getString(
          when (entitlement.sku) {
            "prilera_premium_yearly" -> R.string.premium_yearly
            "prilera_premium_bi_yearly" -> R.string.premium_bi_yearly
            "prilera_premium_monthly" -> R.string.premium_monthly
            else -> throw IllegalArgumentException("Invalid sku -> ${entitlement.sku}")
          })

        // Until SKU details arrive the plan price is left as it was; a SKU missing from the map
        // sets null text.
        if (prices.isNotEmpty()) {
          binding.planPrice.text = prices[entitlement.sku]
        }

        // The checks run in this order and the first match returns, so an entitlement on account
        // hold is never shown as in grace period or active.
        if (entitlement.isAccountHold) {
          binding.problemText.text = getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method)
          binding.statusText.text = getString(R.string.subscription_status_on_hold)
          binding.statusText.setTextColor(Color.RED)
          return
        }
        if (entitlement.isGracePeriod) {
          binding.problemText.text = getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method)
          binding.statusText.text = getString(R.string.subscription_status_in_grace_period)
          binding.statusText.setTextColor(Color.RED)
          return
        }
        if (entitlement.isActive) {
          binding.statusText.text = getString(R.string.subscription_status_active)
          binding.statusText.setTextColor(getAttributeColor(requireContext(), R.attr.app_colorPrimaryText))
          return
        }

        // Reached only when none of the three status flags is set.
        Logger.error("Unknown entitlement status -> $entitlement")
        binding.statusText.text = getString(R.string.subscription_status_unknown)
        binding.statusText.setTextColor(getAttributeColor(requireContext(), R.attr.app_colorPrimaryText))
      } else {
        val ctx = requireContext()
        // Relies on launchPurchase always setting this together with purchaseInProgress.
        val p = pendingPurchaseDetails!!

        FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.PURCHASE, bundleOf(
          FirebaseAnalytics.Param.PRICE to (p.priceAmountMicros / 1_000_000F).toDouble(),
          FirebaseAnalytics.Param.CURRENCY to Currency.getInstance("USD").toString(),
          FirebaseAnalytics.Param.ITEM_NAME to if (BillingSkus.premium.skus.contains(p.sku)) "Premium" else "Plus",
          FirebaseAnalytics.Param.ITEM_CATEGORY to "subs",
          FirebaseAnalytics.Param.ITEM_ID to p.sku,
          FirebaseAnalytics.Param.SUCCESS to true,
        ))

        lifecycleScope.launch {
          onPurchaseCompleted(this@GetPremiumFragment)
        }
        // Cleared so later entitlement emissions take the status branch instead of repeating the
        // celebration.
        purchaseInProgress = false
        pendingPurchaseDetails = null

        // The cast requires this fragment to be hosted by GetPremiumActivity.
        val activity = requireActivity() as GetPremiumActivity
        // Starting from alpha 0 before making the view visible lets the animation fade it in to
        // full opacity over 500 ms.
        activity.binding.congrats.alpha = 0F
        activity.binding.congrats.visibility = View.VISIBLE
        Toast.makeText(activity, R.string.you_are_now_a_premium_member, Toast.LENGTH_LONG).show()
        activity.binding.congrats
          .animate()
          .setListener(CongratsListener(activity))
          .setInterpolator(AnimationHelper.interpolator)
          .setDuration(500L)
          .alpha(1F)
          .start()
      }
    } else if (currentUser != null && UserPremiumCheck.isPremium(currentUser!!)) {
      // A premium user without a subscription entitlement is shown the yearly plan name and price
      // once prices are known.
      if (prices.isNotEmpty()) {
        binding.planName.text = getString(R.string.premium_yearly)
        binding.planPrice.text = prices["prilera_premium_yearly"]
      }
    }
  }

  /**
   * Reads a theme attribute as a color int, falling back to 0 if it is unset; the TypedArray is
   * recycled before returning.
   */
  private fun getAttributeColor(context: Context, attr: Int): Int {
    val array = context.obtainStyledAttributes(intArrayOf(attr))
    val color = array.getInt(0, 0)
    array.recycle()
    return color
  }

  private fun launchPurchase(details: XSkuDetails) {
    // The flags are set before the flow starts so that the entitlement emitted after the purchase
    // goes to the completion branch of updateUi.
    purchaseInProgress = true
    pendingPurchaseDetails = details
    val ctx = requireContext()
    val sku = details.sku
    FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundleOf(
      FirebaseAnalytics.Param.ITEM_ID to sku))

    // A failure to start the flow is logged and its message shown as a toast.
    try {
      billingViewModel.billing.launchPurchaseFlow(requireActivity(), details)
    } catch (e: Exception) {
      Logger.error(e, "Error starting purchase")
      ToastHelper.showToast(requireContext(), e.message)
    }
  }

  /**
   * Builds the ViewState consumed by the layout binding from the current user, the config flags
   * and the buttons' current activated states.
   */
  private fun bindState() {
    // A null user counts as not premium.
    val isPremium = currentUser?.let { UserPremiumCheck.isPremium(it) } ?: false
    // Activated states are read back from the views so rebinding keeps them unchanged.
    val yearlyButtonActivated = binding.yearly.isActivated
    val biYearlyButtonActivated = binding.biYearly.isActivated
    val monthlyButtonActivated = binding.monthly.isActivated
    val monthlyButtonVisibility =
      if (config.isMonthlyAvailable) View.VISIBLE
      else View.GONE
    val biYearlyButtonVisibility =
      if (config.isBiYearlyAvailable) View.VISIBLE
      else View.GONE
    // The plan button row is shown when monthly or bi-yearly plans are available.
    val planButtonVisibility =
      if (config.isMonthlyAvailable || config.isBiYearlyAvailable) View.VISIBLE
      else View.GONE

    val titleId = if (isPremium) R.string.you_are_a_premium_member else R.string.join_the_exclusive_community_of_high_performance_achievers
    val descriptionId = if (isPremium) R.string.your_premium_membership_description else R.string.your_prilera_premium_membership_gets_you_closer_to_a_better_and_more_organized_life
    val paidVisibility = if (isPremium) View.VISIBLE else View.GONE
    val freeVisibility = if (isPremium) View.GONE else View.VISIBLE

    val expiresOnText: String?
    val expiresOnVisibility: Int
    // An expiry line appears only for premium users whose membership has a non-null expiry date,
    // formatted in medium style.
    if (isPremium) {
      expiresOnText = currentUser?.membership?.expiresOn?.let {
        getString(R.string.valid_until_x, DateFormatter.format(it.toLocalDate(), FormatStyle.MEDIUM))
      }
      expiresOnVisibility = if (currentUser?.membership?.expiresOn != null) View.VISIBLE else View.GONE
    } else {
      expiresOnText = null
      expiresOnVisibility = View.GONE
    }

    // Uses the ViewState type of SettingsSubscriptionFragment, matching the shared
    // SettingsSubscriptionBinding layout.
    binding.setState(SettingsSubscriptionFragment.ViewState(
      yearlyButtonActivated = yearlyButtonActivated,
      biYearlyButtonActivated = biYearlyButtonActivated,
      monthlyButtonActivated = monthlyButtonActivated,
      monthlyButtonVisibility = monthlyButtonVisibility,
      biYearlyButtonVisibility = biYearlyButtonVisibility,
      planButtonVisibility = planButtonVisibility,
      titleId = titleId,
      descriptionId = descriptionId,
      paidVisibility = paidVisibility,
      freeVisibility = freeVisibility,
      expiresOnText = expiresOnText,
      expiresOnVisibility = expiresOnVisibility))
  }
}
