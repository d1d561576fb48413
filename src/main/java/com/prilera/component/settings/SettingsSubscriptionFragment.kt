/*
 * Shows the premium subscription plans with prices from billing SKU details, starts a purchase
 * when a plan card is tapped, and shows the status of the user's current subscription. The init
 * block starts two collectors on the activity-scoped BillingViewModel. The SKU collector fills the
 * plan fields and price labels and enables the cards. The entitlement collector keeps only
 * subscription entitlements. Both then call updateUI, which binds PremiumViewState and either
 * renders the first entitlement or, when startPurchase has set purchaseInProgress and
 * purchaseDetails, treats the entitlement update as a finished purchase.
 */
package com.prilera.component.settings

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.billing.BillingRepository
import app.billing.BillingViewModel
import app.content.DispatchClickListener
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.prilera.billing.XEntitlement
import com.prilera.billing.XSkuDetails
import app.core.Config
import databinding.SettingsSubscriptionFragmentBinding
import io.dralatia.prilera.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import log.DebugLog
import app.render.DateTimeFormats
import app.render.ErrorNotifier
import app.render.HtmlText
import user.isPremiumMember
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.FormatStyle
import java.util.Currency
import javax.inject.Inject

class SettingsSubscriptionFragment : SettingsBaseFragment() {
  @Inject
  lateinit var config: Config
  private lateinit var binding: SettingsSubscriptionFragmentBinding
  /**
   * Set in onCreateView from the parent fragment's parent, so the fragment must be nested two
   * levels under a SettingsView, or the cast throws ClassCastException.
   */
  private lateinit var settingsView: SettingsView
  /**
   * Set by startPurchase and read and cleared by updateUI once entitlements arrive while
   * purchaseInProgress is true.
   */
  private var purchaseDetails: XSkuDetails? = null
  /**
   * These stay null until the SKU collector sees the matching sku, and the card that uses each one
   * stays disabled until then.
   */
  private var yearlyDetails: XSkuDetails? = null
  private var biYearlyDetails: XSkuDetails? = null
  private var monthlyDetails: XSkuDetails? = null
  private var purchaseInProgress = false
  private val skuDetailsList = mutableListOf<XSkuDetails>()
  private val entitlementList = mutableListOf<XEntitlement>()
  /**
   * Maps each sku to its rendered price text, so updateUI can reuse it for promoPrice without
   * formatting again.
   */
  private val priceLabels = mutableMapOf<String, String>()

  /**
   * Scoped to the activity, so other fragments that use BillingViewModel share the same SKU and
   * entitlement flows.
   */
  private val viewModel by activityViewModels<BillingViewModel> { factory }

  /**
   * Snapshot handed to binding.setSubscription, where the visibility fields hold View.VISIBLE or
   * View.GONE.
   */
  data class PremiumViewState(
    val monthlyActivated: Boolean,
    val biYearlyActivated: Boolean,
    val yearlyActivated: Boolean,
    val monthlyVisibility: Int,
    val biYearlyVisibility: Int,
    val trialVisibility: Int,
    @StringRes
    val titleRes: Int,
    @StringRes
    val descriptionRes: Int,
    val premiumVisibility: Int,
    val nonPremiumVisibility: Int,
    val expiryText: String?,
    val expiryVisibility: Int,
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    settingsView = requireParentFragment().parentFragment as SettingsView
    binding = SettingsSubscriptionFragmentBinding
      .inflate(inflater, container, false)

    binding.footerLabel.text = HtmlText.fromHtmlWithLinks(requireContext(), getString(R.string.see_these_features_here))
    binding.footerLabel.movementMethod = LinkMovementMethod()

    binding.premiumRemarks.isVisible = config.isPremiumTrialAvailable

    /**
     * The current year minus 2016 is passed as a format argument, and the text is picked by
     * whether a trial is offered.
     */
    binding.promoLabel6.text = HtmlText.fromHtmlWithLinks(requireContext(), getString(
      if (config.isPremiumTrialAvailable) R.string.why_prilera_premium_description
      else R.string.why_prilera_premium_description_no_trial,
      LocalDate.now().year - 2016))
    binding.promoLabel6.movementMethod = LinkMovementMethod()

    /**
     * The "--" placeholders stay until the SKU collector writes real prices, and the card stays
     * disabled so a tap cannot reach yearlyDetails while it is null.
     */
    binding.trialPrice.text = getString(R.string.x_per_month_billed_yearly_at_y, "--", "--")
    /**
     * The yearly card starts as the selected plan.
     */
    binding.trialCard.isActivated = true
    binding.trialCard.isEnabled = false
    /**
     * Each card click activates only its own card and deactivates the other two, then starts the
     * purchase for that plan.
     */
    binding.trialCard.setOnClickListener {
      binding.trialCard.isActivated = true
      binding.header.isActivated = false
      binding.planCard.isActivated = false
      startPurchase(yearlyDetails!!)
    }

    binding.title.text = getString(R.string.x_per_month_billed_every_6_months_at_y, "--", "--")
    binding.header.isEnabled = false
    binding.header.setOnClickListener {
      binding.trialCard.isActivated = false
      binding.header.isActivated = true
      binding.planCard.isActivated = false
      startPurchase(biYearlyDetails!!)
    }

    binding.price.text = getString(R.string.x_per_month, "--")
    binding.planCard.isEnabled = false
    binding.planCard.setOnClickListener {
      binding.trialCard.isActivated = false
      binding.header.isActivated = false
      binding.planCard.isActivated = true
      startPurchase(monthlyDetails!!)
    }

    return binding.root
  }

  override fun updateUI() {
    bindPremiumState()
    when {
      entitlementList.isNotEmpty() -> {
        if (!purchaseInProgress) {
          // Only the first subscription entitlement is shown, and an unknown sku throws
          // IllegalArgumentException.
          val entitlement = entitlementList.first()

          binding.subscriptionLaunch.visibility = View.VISIBLE
          binding.promoCard.setOnClickListener(DispatchClickListener(this, entitlement))
          binding.promoTitle.text = getString(
            when (entitlement.sku) {
              "prilera_premium_yearly" -> R.string.premium_yearly
              "prilera_premium_monthly" -> R.string.premium_monthly
              "prilera_premium_bi_yearly" -> R.string.premium_bi_yearly
              else -> throw IllegalArgumentException("Invalid sku -> ${entitlement.sku}")
            })
          // Before any SKU details arrive the map is empty, and promoPrice keeps its current text.
          if (priceLabels.isNotEmpty())
            binding.promoPrice.text = priceLabels[entitlement.sku]

          // Order matters: account hold wins over grace period, and both win over active, if more
          // than one flag is set.
          when {
            entitlement.isAccountHold -> {
              binding.promoLabel3.text = getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method)
              binding.promoLabel1.text = getString(R.string.subscription_status_on_hold)
              binding.promoLabel1.setTextColor(Color.RED)
            }
            entitlement.isGracePeriod -> {
              binding.promoLabel3.text = getString(R.string.there_is_a_problem_with_your_subscription_tap_to_fix_your_payment_method)
              binding.promoLabel1.text = getString(R.string.subscription_status_in_grace_period)
              binding.promoLabel1.setTextColor(Color.RED)
            }
            entitlement.isActive -> {
              binding.promoLabel1.text = getString(R.string.subscription_status_active)
              // Resolves the theme's primary text color, defaulting to 0 if the attribute is
              // missing, and recycles the TypedArray.
              val array = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
              val color = array.getInt(0, 0)
              array.recycle()
              binding.promoLabel1.setTextColor(color)
            }
            else -> {
              DebugLog.logError("Unknown entitlement status -> $entitlement")
              binding.promoLabel1.text = getString(R.string.subscription_status_unknown)
              val array = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
              val color = array.getInt(0, 0)
              array.recycle()
              binding.promoLabel1.setTextColor(color)
            }
          }
        } else {
          // Entitlements arriving while a purchase is in progress are treated as its completion,
          // so purchaseDetails is expected to be set by startPurchase.
          val details = purchaseDetails!!
          val sku = details.sku

          val bundle = Bundle()
          // Micros become units by dividing by 1,000,000, so 4,990,000 becomes 4.99. The division
          // is done in Float and then widened to Double.
          bundle.putDouble(FirebaseAnalytics.Param.PRICE, (details.priceAmountMicros / 1000000f).toDouble())
          // The currency is fixed to USD rather than taken from priceCurrencyCode.
          bundle.putString(FirebaseAnalytics.Param.CURRENCY, Currency.getInstance("USD").toString())
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, if (BillingRepository.premiumSkus.contains(sku)) "Premium" else "Plus")
          bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, BillingClient.SkuType.SUBS)
          bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sku)
          bundle.putBoolean(FirebaseAnalytics.Param.SUCCESS, true)
          FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)

          // The flag and details are cleared right after this launch, so the refreshed
          // entitlements that follow are rendered by the status branch.
          lifecycleScope.launch {
            viewModel.requestQueryEntitlements()
          }
          purchaseInProgress = false
          purchaseDetails = null

          settingsView.onPurchaseCompleted()
        }
      }
      // With no subscription entitlement but a premium user, the yearly title and price are shown
      // if prices are known.
      currentUserIsInitialized() && currentUser.isPremiumMember() -> {
        if (priceLabels.isNotEmpty()) {
          binding.promoTitle.text = getString(R.string.premium_yearly)
          binding.promoPrice.text = priceLabels["prilera_premium_yearly"]
        }
      }
    }
  }

  /**
   * Builds the view state from the cards' current activation, the config availability flags and
   * the user's premium status.
   */
  fun bindPremiumState() {
    val isPremiumMember = currentUserIsInitialized() && currentUser.isPremiumMember()
    binding.setSubscription(PremiumViewState(
      binding.trialCard.isActivated,
      binding.header.isActivated,
      binding.planCard.isActivated,
      if (config.isMonthlyAvailable) View.VISIBLE else View.GONE,
      if (config.isBiYearlyAvailable) View.VISIBLE else View.GONE,
      if (config.isMonthlyAvailable || config.isBiYearlyAvailable) View.VISIBLE else View.GONE,
      if (isPremiumMember) R.string.you_are_a_premium_member
      else R.string.join_the_exclusive_community_of_high_performance_achievers,
      if (isPremiumMember) R.string.your_premium_membership_description
      else R.string.your_prilera_premium_membership_gets_you_closer_to_a_better_and_more_organized_life,
      if (isPremiumMember) View.VISIBLE else View.GONE,
      if (isPremiumMember) View.GONE else View.VISIBLE,
      if (isPremiumMember && currentUser.membership.expiresOn != null) {
        getString(R.string.valid_until_x, DateTimeFormats.formatLocalized(currentUser.membership.expiresOn!!.toLocalDate(), FormatStyle.MEDIUM))
      } else {
        null
      },
      if (isPremiumMember && currentUser.membership.expiresOn != null) {
        View.VISIBLE
      } else {
        View.GONE
      },
    ))
  }

  fun startPurchase(details: XSkuDetails) {
    // The flag is set before the flow launches, so the next entitlement emission is handled as
    // this purchase's result.
    purchaseInProgress = true
    purchaseDetails = details

    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, details.sku)
    FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)

    // Exceptions thrown while launching the billing flow are logged and shown to the user instead
    // of crashing the fragment.
    try {
      viewModel.repository.launchPurchaseFlow(requireActivity(), details)
    } catch (e: Exception) {
      DebugLog.logException(e, "Error starting purchase")
      ErrorNotifier.showError(requireContext(), e.message)
    }
  }

  /**
   * The collectors are registered at construction, but launchWhenStarted suspends them until
   * STARTED, after onCreateView has created binding.
   */
  init {
    lifecycleScope.launchWhenStarted {
      viewModel.skuDetails.collectLatest { list ->
        skuDetailsList.clear()
        skuDetailsList.addAll(list)

        // One formatter is reused, with its currency switched to each SKU's own currency code
        // before formatting.
        val f = NumberFormat.getCurrencyInstance()
        skuDetailsList.forEach { details ->
          f.currency = Currency.getInstance(details.priceCurrencyCode)
          // For example, 59,990,000 micros gives 59.99, shown as about 5.00 per month when divided
          // by 12.
          val price = (details.priceAmountMicros / 1000000f).toDouble()
          when (details.sku) {
            "prilera_premium_yearly" -> {
              yearlyDetails = details
              // The free trial length is shown as a whole number of days.
              binding.premiumRemarks.text = getString(R.string.premium_remarks_x, details.freeTrialPeriod.toDays())
              binding.trialCard.isEnabled = true
              binding.trialPrice.text = getString(R.string.x_per_month_billed_yearly_at_y, f.format(price / 12f), f.format(price))
              priceLabels["prilera_premium_yearly"] = binding.trialPrice.text.toString()
            }
            "prilera_premium_bi_yearly" -> {
              biYearlyDetails = details
              // A bi-yearly SKU only enables its card when config allows that plan, and the
              // monthly card follows the same rule.
              binding.header.isEnabled = config.isBiYearlyAvailable
              binding.title.text = getString(R.string.x_per_month_billed_every_6_months_at_y, f.format(price / 6f), f.format(price))
              priceLabels["prilera_premium_bi_yearly"] = binding.title.text.toString()
            }
            "prilera_premium_monthly" -> {
              monthlyDetails = details
              binding.planCard.isEnabled = config.isMonthlyAvailable
              binding.price.text = getString(R.string.x_per_month, f.format(price))
              priceLabels["prilera_premium_monthly"] = binding.price.text.toString()
            }
          }
        }

        // Called once after all SKUs are processed, so price labels are complete before the status
        // is rendered.
        updateUI()
      }
    }

    lifecycleScope.launchWhenStarted {
      viewModel.entitlements.collectLatest { entitlements ->
        entitlementList.clear()
        // Only subscription entitlements are kept. collectLatest cancels any still-running
        // handling of an older list when a new one arrives.
        entitlementList.addAll(entitlements.filter { it.skuType == BillingClient.SkuType.SUBS })

        updateUI()
      }
    }
  }
}
