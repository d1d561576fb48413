/*
 * Shows the account upgrade screen: premium users see their membership status, while other users
 * get three subscription tiers (yearly, bi-yearly, monthly) to choose from. onCreateView picks
 * which of the two layouts is visible and wires the tier buttons. onViewCreated then gets the
 * activity-scoped profile ViewModel and starts observing the billing SKU details. updateUI styles
 * whichever tier is activated, and every purchase goes through beginCheckout, which logs an
 * analytics event before handing off to the billing ViewModel.
 */
package io.dralatia.prilera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.billing.XSkuDetails
import io.dralatia.prilera.databinding.UpgradeAccountToBinding
import io.dralatia.prilera.events.EventsAware
import io.dralatia.prilera.model.User
import io.dralatia.prilera.observer.SkuDetailsObserver
import io.dralatia.prilera.profile.ProfileViewModel
import io.dralatia.prilera.purchase.BillingViewModel
import io.dralatia.prilera.util.ListConfig
import timber.log.Timber
import java.text.NumberFormat
import javax.inject.Inject

class UpgradeAccountToFragment : Fragment(), EventsAware {

    /**
     * Injected fields are lateinit, so they must be injected before onCreateView reads user or
     * onViewCreated reads factory and billingVM.
     */
    @Inject lateinit var eventBus: c
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var billingVM: BillingViewModel
    @Inject lateinit var user: User

    private lateinit var accountViewModel: ProfileViewModel
    private lateinit var binding: UpgradeAccountToBinding

    /**
     * Each tier's click handler reads one of these lateinit SKUs, and reading one before it has
     * been assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var premiumYearlySku: XSkuDetails
    private lateinit var premiumBiYearlySku: XSkuDetails
    private lateinit var premiumMonthlySku: XSkuDetails

    private var upgradeFlag = false

    // ---------------------------------------------------------------------------------------------
    // Lifecycle : Create

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.upgrade_account_to_fragment,
                container,
                false)

        // ListConfig gets the context, false and null; what those arguments mean is defined inside
        // ListConfig.
        binding.setConfig(ListConfig(requireContext(), false, null))

        // Premium users see the subscription block and no tier buttons, so none of the purchase
        // click listeners below are registered for them.
        if (user.isPremium()) {
            binding.title.text = getString(R.string.you_are_a_premium_member)
            binding.subtitle.text =
                    getString(R.string.your_premium_membership_description)
            binding.subscription.visibility = View.VISIBLE
            binding.getPremium.visibility = View.GONE
        } else {
            binding.title.text = getString(R.string.become_a_premium_member)
            binding.subtitle.text =
                    getString(R.string.get_premium_membership_description)
            binding.subscription.visibility = View.GONE
            binding.getPremium.visibility = View.VISIBLE

            // Yearly is the preselected tier, so the updateUI call below draws it highlighted with
            // the inverted seal and white text.
            binding.premiumYearly.isActivated = true

            // Each tier button starts disabled and stays that way unless something outside this
            // method enables it.
            binding.premiumYearly.also {
                it.isEnabled = false
                it.setOnClickListener {
                    beginCheckout(premiumYearlySku)
                }
            }

            binding.premiumBiYearly.also {
                it.isEnabled = false
                it.setOnClickListener {
                    beginCheckout(premiumBiYearlySku)
                }
            }

            binding.premiumMonthly.also {
                it.isEnabled = false
                it.setOnClickListener {
                    beginCheckout(premiumMonthlySku)
                }
            }

            // The subscribe button always checks out the yearly SKU, whichever tier is
            // highlighted.
            binding.subscribe.setOnClickListener {
                beginCheckout(premiumYearlySku)
            }

            updateUI()
        }
        return binding.content
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.illustration.listeners.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is scoped to the host activity, so other fragments in that activity share
        // the same ProfileViewModel instance.
        accountViewModel = ViewModelProvider(requireActivity(), factory)[ProfileViewModel::class.java]

        // The currency formatter uses the device's default locale and is passed to the observer
        // along with this fragment.
        val fmt = NumberFormat.getCurrencyInstance()
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so updates stop
        // after onDestroyView.
        billingVM.skuDetails().observe(viewLifecycleOwner, SkuDetailsObserver(this, fmt))
    }

    // endregion

    // ---------------------------------------------------------------------------------------------
    // Processing

    fun updateUI() {
        val enabledColor = ContextCompat.getColor(requireContext(), R.color.white)
        // Reads app_colorPrimaryText from the current theme, with 0 as the fallback if the
        // attribute is missing, and recycles the TypedArray right after reading it.
        val disabledColor = with(requireContext()) {
            val attrs = obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
            attrs.getColor(0, 0).also { attrs.recycle() }
        }

        // All three tiers are first reset to the plain seal and theme text color, and only then is
        // one of them highlighted, so a tier that was highlighted earlier loses its highlight.
        binding.apply {
            premiumYearlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
            premiumYearlyPrice.setTextColor(disabledColor)
            premiumYearlyTitle.setTextColor(disabledColor)
            premiumYearlyDiscount.setTextColor(disabledColor)

            premiumBiYearlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
            premiumBiYearlyPrice.setTextColor(disabledColor)
            premiumBiYearlyTitle.setTextColor(disabledColor)

            premiumMonthlyIcon.setImageResource(R.drawable.ic_premium_seal_36px)
            premiumMonthlyPrice.setTextColor(disabledColor)
            premiumMonthlyTitle.setTextColor(disabledColor)

            // Only the first activated tier is highlighted, checked in the order yearly,
            // bi-yearly, monthly. Only the yearly tier has a discount label.
            if (premiumYearly.isActivated) {
                premiumYearlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
                premiumYearlyPrice.setTextColor(enabledColor)
                premiumYearlyTitle.setTextColor(enabledColor)
                premiumYearlyDiscount.setTextColor(enabledColor)

            } else if (premiumBiYearly.isActivated) {
                premiumBiYearlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
                premiumBiYearlyPrice.setTextColor(enabledColor)
                premiumBiYearlyTitle.setTextColor(enabledColor)

            } else if (premiumMonthly.isActivated) {
                premiumMonthlyIcon.setImageResource(R.drawable.ic_premium_seal_inverted_36px)
                premiumMonthlyPrice.setTextColor(enabledColor)
                premiumMonthlyTitle.setTextColor(enabledColor)
            }
        }
    }

    private fun beginCheckout(details: XSkuDetails) {
        // The BEGIN_CHECKOUT event, with the SKU as ITEM_ID, is logged before the purchase is
        // attempted, so it is logged even when purchase throws.
        Bundle().also {
            it.putString(FirebaseAnalytics.Param.ITEM_ID,
                    details.sku)

            FirebaseAnalytics.getInstance(requireContext())
                    .logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, it)
        }

        // Any exception from starting the purchase is logged at debug level and shown to the user
        // as a long toast with the exception message.
        try {
            billingVM.purchase(requireActivity(), details)

        } catch (t: Exception) {
            Timber.d(t, "Error starting account upgrade")
            Toast.makeText(requireContext(),
                    t.message,
                    Toast.LENGTH_LONG)
                    .show()
        }
    }

    // endregion

    // ---------------------------------------------------------------------------------------------
    // Companion

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
