/*
 * Shows the premium subscription settings inside a settings screen. Premium users see only a
 * membership notice; others see three plan buttons (yearly, six-monthly, monthly) with placeholder
 * prices. Once the view exists, billing SKU details are observed through a PriceObserver that is
 * given this fragment and a currency formatter. Nothing in this class assigns the three SKU
 * fields, so they and updateUI are reached from outside it. Tapping a plan logs a checkout event
 * and passes that plan's SKU to the billing view model.
 */
package io.dralatia.prilera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import app.main.core.ui.PriceObserver
import app.main.core.ui.ProgressAwareView
import app.main.core.billing.BillingViewModel
import app.main.core.databinding.SettingsSubscriptionBinding
import app.main.core.events.EventsAware
import app.main.core.user.User
import app.main.core.viewmodel.ProfileViewModel
import io.dralatia.prilera.R
import io.dralatia.prilera.billing.XSkuDetails
import java.text.NumberFormat
import javax.inject.Inject
import timber.log.Timber

class SettingsSubscriptionFragment : Fragment(), EventsAware {
  @Inject
  lateinit var factory: ViewModelProvider.Factory

  @Inject
  lateinit var billingVM: BillingViewModel

  @Inject
  lateinit var user: User

  private lateinit var viewModel: ProfileViewModel

  private lateinit var binding: SettingsSubscriptionBinding

  private lateinit var progressAwareView: ProgressAwareView

  /**
   * The plan click listeners read this field, so it must be assigned before its plan button is
   * enabled; otherwise a click throws UninitializedPropertyAccessException.
   */
  lateinit var premiumYearlySku: XSkuDetails

  lateinit var premiumBiYearlySku: XSkuDetails

  lateinit var premiumMonthlySku: XSkuDetails

  private var purchasePending: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The grandparent fragment must implement ProgressAwareView. If there is no parent, no
    // grandparent, or the grandparent is another type, this throws and the fragment cannot be
    // created.
    progressAwareView = requireParentFragment().parentFragment as ProgressAwareView
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      inflater, R.layout.settings_subscription_fragment, container,
      false
    )
    binding.let {
      // Premium users get only the membership notice: the plan rows are never filled in and
      // updateUI is not called for them.
      if (user.isPremium) {
        it.title.text = getString(R.string.you_are_a_premium_member)
        it.subtitle.text =
          getString(R.string.your_premium_membership_description)
        it.subscription.isVisible = true
        it.getPremium.isVisible = false
      } else {
        it.title.text = getString(R.string.become_a_premium_member)
        it.subtitle.text =
          getString(R.string.get_premium_membership_description)
        it.subscription.isVisible = false
        it.getPremium.isVisible = true

        // Both price slots show "--" until real prices replace them. Every plan starts disabled,
        // so none can be tapped until something else enables it.
        it.premiumYearlyPrice.text = getString(
          R.string.x_per_month_billed_yearly_at_y,
          "--", "--"
        )
        it.premiumYearly.run {
          // Yearly is the only plan activated here, so the first updateUI call highlights it.
          isActivated = true
          isEnabled = false
          setOnClickListener { startCheckout(premiumYearlySku) }
        }
        it.premiumBiYearlyPrice.text = getString(
          R.string.x_per_month_billed_every_6_months_at_y,
          "--", "--"
        )
        it.premiumBiYearly.run {
          isEnabled = false
          setOnClickListener { startCheckout(premiumBiYearlySku) }
        }
        it.premiumMonthlyPrice.text = getString(
          R.string.x_per_month,
          "--"
        )
        it.premiumMonthly.run {
          isEnabled = false
          setOnClickListener { startCheckout(premiumMonthlySku) }
        }

        updateUI()
      }
    }
    return binding.root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    // The view model is scoped to the activity, so other fragments of that activity that use the
    // same factory share this instance.
    viewModel = ViewModelProvider(requireActivity(), factory).get(
      ProfileViewModel::class
        .java
    )

    // The formatter uses the default locale, so prices follow that locale's currency style.
    val formatter = NumberFormat.getCurrencyInstance()

    // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed and
    // never reach a stale binding.
    billingVM.skuDetails().observe(
      viewLifecycleOwner,
      PriceObserver(
        this,
        formatter
      )
    )
  }

  fun updateUI() {
    val contrast = ContextCompat.getColor(requireContext(), R.color.white)
    val context = requireContext()
    val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
    // Index 0 is the only attribute requested. If the theme does not define it, the fallback 0 is
    // a fully transparent colour. The typed array is recycled straight after this read.
    val colorPrimaryText = attributes.getColor(0, 0)
    attributes.recycle()

    // Reset every plan to the default look, then highlight the activated one
    binding.premiumYearlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
    binding.textPremiumYearlyTitle.setTextColor(colorPrimaryText)
    binding.premiumYearlyPrice.setTextColor(colorPrimaryText)
    binding.textPremiumYearlySubtitle.setTextColor(colorPrimaryText)

    binding.premiumBiYearlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
    binding.textPremiumBiYearlyTitle.setTextColor(colorPrimaryText)
    binding.premiumBiYearlyPrice.setTextColor(colorPrimaryText)

    binding.premiumMonthlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
    binding.textPremiumMonthlyTitle.setTextColor(colorPrimaryText)
    binding.premiumMonthlyPrice.setTextColor(colorPrimaryText)

    // Only the first activated plan is highlighted, checked in the order yearly, six-monthly,
    // monthly. If none is activated, all plans keep the default look. Only the yearly plan has a
    // subtitle to recolour.
    if (binding.premiumYearly.isActivated) {
      binding.premiumYearlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
      binding.textPremiumYearlyTitle.setTextColor(contrast)
      binding.premiumYearlyPrice.setTextColor(contrast)
      binding.textPremiumYearlySubtitle.setTextColor(contrast)
    } else if (binding.premiumBiYearly.isActivated) {
      binding.premiumBiYearlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
      binding.textPremiumBiYearlyTitle.setTextColor(contrast)
      binding.premiumBiYearlyPrice.setTextColor(contrast)
    } else if (binding.premiumMonthly.isActivated) {
      binding.premiumMonthlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
      binding.textPremiumMonthlyTitle.setTextColor(contrast)
      binding.premiumMonthlyPrice.setTextColor(contrast)
    }
  }

  private fun startCheckout(details: XSkuDetails) {
    // The checkout event is logged before the purchase is attempted, so it is recorded even when
    // purchase throws.
    FirebaseAnalytics.getInstance(requireContext())
      .logEvent(
        FirebaseAnalytics.Event.BEGIN_CHECKOUT,
        bundleOf(FirebaseAnalytics.Param.ITEM_ID to details.sku)
      )
    try {
      billingVM.purchase(
        requireActivity(),
        details
      )
    } catch (e: Exception) {
      // Any exception from starting the purchase is logged at debug level and its message is shown
      // in a long toast, so the fragment does not crash.
      Timber.d(e, "Error starting account upgrade")
      Toast.makeText(
        requireContext(), e.message, Toast.LENGTH_LONG
      )
        .show()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    @JvmField
    val defaultFlags: Int = 0
  }
}
