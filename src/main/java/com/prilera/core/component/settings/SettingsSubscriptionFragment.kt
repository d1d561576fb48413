/*
 * Runs the subscription settings screen: six plan rows (premium, pro and basic, each yearly and
 * monthly) that start a billing flow, and a card that describes the current plan and its status.
 * onCreateView wires the rows with placeholder text and leaves them disabled. updatePlanState
 * turns the user's membership, the config flags, the selected tab and which products have loaded
 * into one SettingsState for data binding; it runs on every tab change and at the start of every
 * updateUI. startPurchase records the chosen product, and the next updateUI that finds a non-empty
 * entitlements list logs the purchase, writes an estimated membership into the session user and
 * posts a MembershipEvent. Otherwise updateUI describes the first entitlement, or the stored
 * membership when there are no entitlements.
 */
package com.prilera.core.component.settings

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.billing.BillingViewModel
import com.android.billingclient.api.ProductDetails
import app.feature.AccessChecks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.prilera.R
import com.prilera.billing.XEntitlement
import com.prilera.model.type.MembershipRepeatType
import com.prilera.model.type.MembershipType
import app.core.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DetailsBinding
import event.MembershipEvent
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber
import tracking.logEvent
import app.datetime.DateFormats
import utils.ToastUtils
import app.datetime.htmlWithLinks

@AndroidEntryPoint
class SettingsSubscriptionFragment : BaseSettingsFragment() {

    /**
     * Supplies the per-plan availability flags and the remote config that updatePlanState reads to
     * decide which rows and labels are shown.
     */
    @Inject
    lateinit var config: AppConfig

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! below assumes it is
     * called only while the view exists.
     */
    var binding: DetailsBinding? = null

    /**
     * Scoped to the hosting activity, so the same BillingViewModel outlives this fragment and its
     * views; factory is not declared in this class.
     */
    val viewModel: BillingViewModel by activityViewModels { factory }

    val productList = arrayListOf<ProductDetails>()
    /**
     * updateUI reads an empty list as having no store entitlement and falls back to the user's
     * membership; otherwise it looks only at the first element.
     */
    val entitlements = arrayListOf<XEntitlement>()
    /**
     * Keyed by product id, such as "plan.pro.yearly"; updateUI writes price text only when the map
     * is non-empty, and a missing key yields null text.
     */
    val priceLabels = mutableMapOf<String, String>()

    /**
     * The six product fields stay unset until their products are loaded; updatePlanState checks
     * ::x.isInitialized so each row is enabled only once its product exists.
     */
    lateinit var premiumYearlyProduct: ProductDetails
    lateinit var premiumMonthlyProduct: ProductDetails

    lateinit var proYearlyProduct: ProductDetails
    lateinit var proMonthlyProduct: ProductDetails

    lateinit var basicYearlyProduct: ProductDetails
    lateinit var basicMonthlyProduct: ProductDetails

    /**
     * startPurchase sets these two together and updateUI clears them together, so when
     * purchasePending is true updateUI can rely on pendingProduct being non-null.
     */
    var pendingProduct: ProductDetails? = null
    var purchasePending = false

    /**
     * launchWhenStarted runs each block only while the fragment is at least STARTED, pauses it
     * below that and cancels it when the lifecycle is destroyed; the two collectors differ only by
     * the index 0 or 1.
     */
    init {
        lifecycleScope.launchWhenStarted {
            SubscriptionStateCollector(this@SettingsSubscriptionFragment, 0)()
        }
        lifecycleScope.launchWhenStarted {
            SubscriptionStateCollector(this@SettingsSubscriptionFragment, 1)()
        }
    }

    /**
     * Logs the enter event once for each view created, then builds the rows in a disabled,
     * placeholder state that updatePlanState later enables.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.logEvent("settings_subscription_enter")

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DetailsBinding.inflate(inflater, container, false).also {
            // Link spans respond to taps only when the TextView has a movement method, which is
            // why LinkMovementMethod is set right after the text.
            it.checklistView.text = htmlWithLinks(requireContext(), getString(R.string.the_individual_checklist_items_have_a_menu))
            it.checklistView.movementMethod = LinkMovementMethod()

            // Only makes links clickable; this view's text is not set in this method.
            it.tabFourView.movementMethod = LinkMovementMethod()

            // Yearly rows format R.string.performed with two "--" arguments and monthly rows
            // format R.string.if_the_page_is_empty with one, so each shows a placeholder price
            // until real prices are written.
            it.reminderView.text = getString(R.string.performed, "--", "--")
            it.tagsLayout.isEnabled = false
            // The lambda reads the product field when tapped, not when the listener is set, so a
            // product loaded after onCreateView is the one purchased.
            it.tagsLayout.setOnClickListener { startPurchase(it, premiumYearlyProduct) }

            it.noteView.text = getString(R.string.if_the_page_is_empty, "--")
            it.footer.isEnabled = false
            it.footer.setOnClickListener { startPurchase(it, premiumMonthlyProduct) }

            it.assigneeView.text = getString(R.string.performed, "--", "--")
            it.assigneeLayout.isEnabled = false
            it.assigneeLayout.setOnClickListener { startPurchase(it, proYearlyProduct) }

            it.attachmentView.text = getString(R.string.if_the_page_is_empty, "--")
            it.attachmentLayout.isEnabled = false
            it.attachmentLayout.setOnClickListener { startPurchase(it, proMonthlyProduct) }

            it.dateView.text = getString(R.string.performed, "--", "--")
            it.header.isEnabled = false
            it.header.setOnClickListener { startPurchase(it, basicYearlyProduct) }

            it.titleView.text = getString(R.string.if_the_page_is_empty, "--")
            it.basicMonthlyLayout.isEnabled = false
            it.basicMonthlyLayout.setOnClickListener { startPurchase(it, basicMonthlyProduct) }

            // Only selection matters: updatePlanState reads the selected position (0 for the
            // yearly labels, 1 for the monthly ones), and unselect or reselect needs no refresh.
            it.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updatePlanState()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        return binding!!.getRoot()
    }

    /**
     * The exit event is logged once per fragment instance, while the enter event in onCreateView
     * is logged once per created view.
     */
    override fun onDestroy() {
        analytics.logEvent("settings_subscription_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    /**
     * Acts like a radio group: every plan row is deactivated and then only the given view is
     * activated; a null view leaves none activated.
     */
    fun highlightPlan(view: View?) {
        binding!!.tagsLayout.isActivated = false
        binding!!.footer.isActivated = false
        binding!!.assigneeLayout.isActivated = false
        binding!!.attachmentLayout.isActivated = false
        binding!!.header.isActivated = false
        binding!!.basicMonthlyLayout.isActivated = false
        view?.isActivated = true
    }

    fun startPurchase(view: View?, item: ProductDetails) {
        highlightPlan(view)

        // Recorded before the billing flow starts so that updateUI, when entitlements arrive,
        // knows which product was bought.
        purchasePending = true
        pendingProduct = item

        // Logs begin_checkout with only the product id; price and currency are logged later, in
        // the purchase event in updateUI.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "begin_checkout",
            bundleOf(
                "item_id" to item.productId
            )
        )
        // Any exception from launching the flow is logged and its message shown in a toast instead
        // of crashing the screen.
        try {
            viewModel.launchBillingFlow(requireActivity(), item)
        } catch (err: Exception) {
            Timber.e(err, "Error starting purchase")
            ToastUtils.showToast(requireContext(), err.message)
        }
    }

    fun updatePlanState() {
        // Each tier flag is ANDed after initialized, so AccessChecks and currentUser are never
        // consulted when the user is not yet initialized.
        val initialized = currentUserIsInitialized()
        val isPremium = initialized && AccessChecks.isPremium(currentUser)
        val isPro = initialized && AccessChecks.isPro(currentUser)
        val isBasic = initialized && AccessChecks.isBasic(currentUser)

        val subscribed = isPremium || isPro || isBasic

        // An exact plan needs both the type and the repeat to match; a PRO YEARLY user gives true
        // only for subscribedProYearly, and a BI_YEARLY premium user matches none of the six.
        val subscribedPremiumYearly = subscribed && currentUser.membership.type == MembershipType.PREMIUM &&
            currentUser.membership.repeat == MembershipRepeatType.YEARLY
        val subscribedPremiumMonthly = subscribed && currentUser.membership.type == MembershipType.PREMIUM &&
            currentUser.membership.repeat == MembershipRepeatType.MONTHLY

        val subscribedProYearly = subscribed && currentUser.membership.type == MembershipType.PRO &&
            currentUser.membership.repeat == MembershipRepeatType.YEARLY
        val subscribedProMonthly = subscribed && currentUser.membership.type == MembershipType.PRO &&
            currentUser.membership.repeat == MembershipRepeatType.MONTHLY

        val subscribedBasicYearly = subscribed && currentUser.membership.type == MembershipType.BASIC &&
            currentUser.membership.repeat == MembershipRepeatType.YEARLY
        val subscribedBasicMonthly = subscribed && currentUser.membership.type == MembershipType.BASIC &&
            currentUser.membership.repeat == MembershipRepeatType.MONTHLY

        // Resolved once here and reused both for the progress icon tint and for the per-feature
        // markers below.
        val transparent = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        val premiumColor = ContextCompat.getColor(requireContext(), R.color.colorPremium)
        val proColor = ContextCompat.getColor(requireContext(), R.color.colorPro)
        val basicColor = ContextCompat.getColor(requireContext(), R.color.colorBasic)

        // Only the PRO and BASIC limits are read; each feature flag picks that tier's color or
        // transparent, which hides the marker.
        val proLimits = MembershipType.PRO.limits()
        val basicLimits = MembershipType.BASIC.limits()

        // Position 0 drives the yearly labels and position 1 the monthly ones; any other position
        // shows neither.
        val selectedTabIsOne = binding!!.tabs.selectedTabPosition == 0
        val selectedTabIsTwo = binding!!.tabs.selectedTabPosition == 1

        // Remote config key that adds premium monthly to the monthly options even when no pro or
        // basic monthly plan is available.
        val premiumMonthlyAvailable = "premium_monthly_available"

        // For a PRO YEARLY user with all products loaded: showProYearlyOption is VISIBLE, its
        // alpha is 0.5 and enableProYearlyOption is false, while the other five rows stay enabled
        // at alpha 1; the icon is ic_box_pro tinted proColor. The icon and its color test basic
        // first, then pro, then premium, so basic wins if several tier checks pass. The renewal
        // text is null and hidden when not subscribed or when expiresOn is null.
        binding!!.settings = SettingsState(
            showAnySubscriptionCard = if (config.isProYearlyAvailable || config.isProMonthlyAvailable || config.isBasicYearlyAvailable || config.isBasicMonthlyAvailable) View.VISIBLE else View.GONE,
            showPremiumSubsOptions = if (config.isProYearlyAvailable || config.isProMonthlyAvailable) View.VISIBLE else View.GONE,
            showBasicAndProSubsOptions = if (config.isBasicYearlyAvailable || config.isBasicMonthlyAvailable) View.VISIBLE else View.GONE,
            showMonthlyOptions = if (config.remoteConfig.getBoolean(premiumMonthlyAvailable) || config.isProMonthlyAvailable || config.isBasicMonthlyAvailable) View.VISIBLE else View.GONE,
            showPremiumSubsLabel = if (selectedTabIsOne) View.VISIBLE else View.GONE,
            showPremiumYearlyOption = if (subscribedPremiumYearly) View.VISIBLE else View.GONE,
            premiumYearlyOptionAlpha = if (subscribedPremiumYearly) 0.5f else 1.0f,
            enablePremiumYearlyOption = !subscribedPremiumYearly && ::premiumYearlyProduct.isInitialized,
            showPremiumMonthlyLabel = if (selectedTabIsTwo && config.remoteConfig.getBoolean(premiumMonthlyAvailable)) View.VISIBLE else View.GONE,
            showPremiumMonthlyOption = if (subscribedPremiumMonthly) View.VISIBLE else View.GONE,
            premiumMonthlyOptionAlpha = if (subscribedPremiumMonthly) 0.5f else 1.0f,
            enablePremiumMonthlyOption = !subscribedPremiumMonthly && ::premiumMonthlyProduct.isInitialized,
            showProSubsOptions = if (config.remoteConfig.getBoolean(premiumMonthlyAvailable) || config.isProYearlyAvailable || config.isProMonthlyAvailable || config.isBasicYearlyAvailable || config.isBasicMonthlyAvailable) View.VISIBLE else View.GONE,
            showProSubsLabel = if (selectedTabIsOne && config.isProYearlyAvailable) View.VISIBLE else View.GONE,
            showProYearlyOption = if (subscribedProYearly) View.VISIBLE else View.GONE,
            proYearlyOptionAlpha = if (subscribedProYearly) 0.5f else 1.0f,
            enableProYearlyOption = !subscribedProYearly && ::proYearlyProduct.isInitialized,
            showProMonthlyLabel = if (selectedTabIsTwo && config.isProMonthlyAvailable) View.VISIBLE else View.GONE,
            showProMonthlyOption = if (subscribedProMonthly) View.VISIBLE else View.GONE,
            proMonthlyOptionAlpha = if (subscribedProMonthly) 0.5f else 1.0f,
            enableProMonthlyOption = !subscribedProMonthly && ::proMonthlyProduct.isInitialized,
            showBasicSubsLabel = if (selectedTabIsOne && config.isBasicYearlyAvailable) View.VISIBLE else View.GONE,
            showBasicYearlyOption = if (subscribedBasicYearly) View.VISIBLE else View.GONE,
            basicYearlyOptionAlpha = if (subscribedBasicYearly) 0.5f else 1.0f,
            enableBasicYearlyOption = !subscribedBasicYearly && ::basicYearlyProduct.isInitialized,
            showBasicMonthlyLabel = if (selectedTabIsTwo && config.isBasicMonthlyAvailable) View.VISIBLE else View.GONE,
            showBasicMonthlyOption = if (subscribedBasicMonthly) View.VISIBLE else View.GONE,
            basicMonthlyOptionAlpha = if (subscribedBasicMonthly) 0.5f else 1.0f,
            enableBasicMonthlyOption = !subscribedBasicMonthly && ::basicMonthlyProduct.isInitialized,
            showPlanStatusText = if (subscribed) R.string.your_plan else R.string.free_plan,
            showProgressInfo = if (subscribed) View.VISIBLE else View.GONE,
            showProgressIconColor = if (isBasic) basicColor else if (isPro) proColor else if (isPremium) premiumColor else Color.TRANSPARENT,
            showProgressIcon = if (isBasic) ContextCompat.getDrawable(requireContext(), R.drawable.ic_box) else if (isPro) ContextCompat.getDrawable(requireContext(), R.drawable.ic_box_pro) else if (isPremium) ContextCompat.getDrawable(requireContext(), R.drawable.ic_confetti) else null,
            showProgressExpires = if (subscribed && currentUser.membership.expiresOn != null) getString(R.string.renews_on, DateFormats.formatMediumDate(currentUser.membership.expiresOn!!.toLocalDate())) else null,
            showProgressExpiresText = if (subscribed && currentUser.membership.expiresOn != null) View.VISIBLE else View.GONE,
            showProStatsText = if (proLimits.stats) proColor else transparent,
            showBasicStatsText = if (basicLimits.stats) basicColor else transparent,
            showProSubtasksText = if (proLimits.subtasks) proColor else transparent,
            showBasicSubtasksText = if (basicLimits.subtasks) basicColor else transparent,
            showProNagMeText = if (proLimits.nagMe) proColor else transparent,
            showBasicNagMeText = if (basicLimits.nagMe) basicColor else transparent,
            showProRepeatsText = if (proLimits.repeats) proColor else transparent,
            showBasicRepeatsText = if (basicLimits.repeats) basicColor else transparent,
            showProPinnedItemsText = if (proLimits.pinnedTasks) proColor else transparent,
            showBasicPinnedItemsText = if (basicLimits.pinnedTasks) basicColor else transparent,
            showProTagsText = if (proLimits.tags) proColor else transparent,
            showBasicTagsText = if (basicLimits.tags) basicColor else transparent,
            showProDeadlinesText = if (proLimits.deadlines) proColor else transparent,
            showBasicDeadlinesText = if (basicLimits.deadlines) basicColor else transparent,
            showProIntegrationsText = if (proLimits.integrations) proColor else transparent,
            showBasicIntegrationsText = if (basicLimits.integrations) basicColor else transparent,
            showProUpcomingText = if (proLimits.upcomingTasksWidget) proColor else transparent,
            showBasicUpcomingText = if (basicLimits.upcomingTasksWidget) basicColor else transparent,
            showProAttachmentText = if (proLimits.attachments) proColor else transparent,
            showBasicAttachmentText = if (basicLimits.attachments) basicColor else transparent,
            showProReadAloudText = if (proLimits.readAloud) proColor else transparent,
            showBasicReadAloudText = if (basicLimits.readAloud) basicColor else transparent,
            showAlreadyPremiumText = if (isPremium) View.GONE else View.VISIBLE,
        )
        // Applies the new SettingsState to the views right away rather than on the next frame, so
        // the views reflect the state before the direct visibility changes below.
        binding!!.executePendingBindings()

        // Pinned-task markers are only shown below API 34
        binding!!.pinnedTasksPremiumDot.visibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) View.VISIBLE else View.GONE
        binding!!.pinnedTasksProDot.visibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) View.VISIBLE else View.GONE
        binding!!.pinnedTasksBasicDot.visibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) View.VISIBLE else View.GONE
        binding!!.pinnedTasksLabel.visibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) View.VISIBLE else View.GONE
    }

    /**
     * Gives the signed-in user of this session the bought membership, so the screens show it at
     * once; the next sync brings the server's copy.
     */
    fun changeMembership(type: MembershipType, repeat: MembershipRepeatType, expiresOn: LocalDateTime) {
        // Without a user in userSource nothing is changed.
        val user = currentState.userSource.value ?: return
        // limits are recomputed from the new type so that feature checks agree with the new
        // membership, and the old expiry is replaced.
        currentState.userSource.value = user.copy(
            membership = user.membership.copy(type = type, repeat = repeat, limits = type.limits(), expiresOn = expiresOn)
        )
    }

    /**
     * Starts by refreshing the plan state and then picks one of three paths: no entitlements, a
     * purchase that has just completed, or the status of the first entitlement.
     */
    override fun updateUI() {
        updatePlanState()

        // Pending purchases are handled only in the branches below, so a purchase started with
        // startPurchase is completed only once at least one entitlement is present.
        if (entitlements.isEmpty()) {
            // Without loaded price labels the card keeps its current text, and if no tier check
            // passes nothing is written.
            if (currentUserIsInitialized() && priceLabels.isNotEmpty()) {
                val membership = currentUser.membership
                when {
                    AccessChecks.isPremium(currentUser) -> {
                        // Only premium accepts BI_YEARLY; any repeat this when does not list
                        // throws, which stops the UI update.
                        when (membership.repeat) {
                            MembershipRepeatType.MONTHLY -> {
                                binding!!.progressView.text = getString(R.string.premium_prilera_monthly)
                                binding!!.progressText.text = priceLabels["plan.premium.monthly"]
                            }
                            MembershipRepeatType.YEARLY -> {
                                binding!!.progressView.text = getString(R.string.premium_prilera_yearly)
                                binding!!.progressText.text = priceLabels["plan.premium.yearly"]
                            }
                            MembershipRepeatType.BI_YEARLY -> {
                                binding!!.progressView.text = getString(R.string.premium_prilera_bi_yearly)
                                // The bi-yearly price is looked up under the
                                // "prilera_premium_bi_yearly" key, not a key of the "plan.*" form.
                                binding!!.progressText.text = priceLabels["prilera_premium_bi_yearly"]
                            }
                            else -> {
                                throw IllegalArgumentException("Invalid membership -> Premium: ${AccessChecks.isPremium(currentUser)} $currentUser $membership")
                            }
                        }
                    }
                    AccessChecks.isPro(currentUser) -> {
                        when (membership.repeat) {
                            MembershipRepeatType.MONTHLY -> {
                                binding!!.progressView.text = getString(R.string.pro_prilera_monthly)
                                binding!!.progressText.text = priceLabels["plan.pro.monthly"]
                            }
                            MembershipRepeatType.YEARLY -> {
                                binding!!.progressView.text = getString(R.string.pro_prilera_yearly)
                                binding!!.progressText.text = priceLabels["plan.pro.yearly"]
                            }
                            else -> {
                                throw IllegalArgumentException("Invalid membership -> Pro: ${AccessChecks.isPro(currentUser)} $currentUser $membership")
                            }
                        }
                    }
                    AccessChecks.isBasic(currentUser) -> {
                        when (membership.repeat) {
                            MembershipRepeatType.MONTHLY -> {
                                binding!!.progressView.text = getString(R.string.basic_prilera_monthly)
                                binding!!.progressText.text = priceLabels["plan.basic.monthly"]
                            }
                            MembershipRepeatType.YEARLY -> {
                                binding!!.progressView.text = getString(R.string.basic_prilera_yearly)
                                binding!!.progressText.text = priceLabels["plan.basic.yearly"]
                            }
                            else -> {
                                throw IllegalArgumentException("Invalid membership -> Basic: ${AccessChecks.isBasic(currentUser)} $currentUser $membership")
                            }
                        }
                    }
                }
            }
            return
        }

        // pendingProduct is read with !! because startPurchase always sets it together with
        // purchasePending.
        if (purchasePending) {
            val p = pendingProduct!!
            // The price comes from the first pricing phase of the first offer: 4_990_000 micros /
            // 1_000_000 gives 4.99 in its currency code.
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                "purchase",
                bundleOf(
                    "price" to (p.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.first().priceAmountMicros / 1_000_000.0f).toDouble(),
                    "currency" to p.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList.first().priceCurrencyCode,
                    "item_name" to p.title,
                    "item_category" to p.productType,
                    "item_id" to p.productId,
                    "success" to true,
                )
            )

            // when compares the pending product against each plan field in turn with equals. The
            // expiry is only an estimate from now: a monthly purchase made on 31 January yields 28
            // or 29 February, because plusMonths clamps to the last valid day.
            val (type, repeat, expiresOn) = when (p) {
                premiumYearlyProduct -> {
                    Triple(MembershipType.PREMIUM, MembershipRepeatType.YEARLY, LocalDateTime.now().plusYears(1))
                }
                premiumMonthlyProduct -> {
                    Triple(MembershipType.PREMIUM, MembershipRepeatType.MONTHLY, LocalDateTime.now().plusMonths(1))
                }
                proYearlyProduct -> {
                    Triple(MembershipType.PRO, MembershipRepeatType.YEARLY, LocalDateTime.now().plusYears(1))
                }
                proMonthlyProduct -> {
                    Triple(MembershipType.PRO, MembershipRepeatType.MONTHLY, LocalDateTime.now().plusMonths(1))
                }
                basicYearlyProduct -> {
                    Triple(MembershipType.BASIC, MembershipRepeatType.YEARLY, LocalDateTime.now().plusYears(1))
                }
                basicMonthlyProduct -> {
                    Triple(MembershipType.BASIC, MembershipRepeatType.MONTHLY, LocalDateTime.now().plusMonths(1))
                }
                else -> {
                    throw IllegalArgumentException("Invalid sku -> $p")
                }
            }

            // The membership change runs in a coroutine bound to the fragment lifecycle.
            lifecycleScope.launch {
                changeMembership(type, repeat, expiresOn)
            }
            // Cleared so that a later updateUI does not log or apply the same purchase again.
            purchasePending = false
            pendingProduct = null
            // Announces the new membership type on the events bus for other listeners.
            events.post(MembershipEvent(type))
            // Returns before the entitlement details are shown.
            return
        }

        // Only the first entitlement is shown, however many the list holds.
        val entitlement = entitlements.first()

        // Tapping the meta row passes this same entitlement to openPlayStoreSubscriptions.
        binding!!.subscriptionLaunch.visibility = View.VISIBLE
        binding!!.metaLayout.setOnClickListener {
            openPlayStoreSubscriptions(requireContext(), entitlement)
        }

        // Both the "prilera_*" and "plan.*" ids of premium monthly and premium yearly map to the
        // same label; an id not listed throws.
        binding!!.progressView.text = when (entitlement.sku) {
            "prilera_premium_monthly", "plan.premium.monthly" -> {
                getString(R.string.premium_prilera_monthly)
            }
            "prilera_premium_yearly", "plan.premium.yearly" -> {
                getString(R.string.premium_prilera_yearly)
            }
            "prilera_premium_bi_yearly" -> {
                getString(R.string.premium_prilera_bi_yearly)
            }
            "plan.pro.monthly" -> {
                getString(R.string.pro_prilera_monthly)
            }
            "plan.pro.yearly" -> {
                getString(R.string.pro_prilera_yearly)
            }
            "plan.basic.monthly" -> {
                getString(R.string.basic_prilera_monthly)
            }
            "plan.basic.yearly" -> {
                getString(R.string.basic_prilera_yearly)
            }
            else -> throw IllegalArgumentException("Invalid sku -> ${entitlement.sku}")
        }
        // A sku that is not a key in priceLabels sets the price text to null, which a TextView
        // shows as empty.
        if (priceLabels.isNotEmpty()) {
            binding!!.progressText.text = priceLabels[entitlement.sku]
        }

        when {
            // Checked in order: account hold before grace period before active, so an entitlement
            // that reports several states shows the first that matches.
            entitlement.isAccountHold -> {
                binding!!.error.text = getString(R.string.retry)
                binding!!.error.visibility = View.VISIBLE
                binding!!.priorityText.text = getString(R.string.hold)
                binding!!.priorityText.setTextColor(Color.RED)
            }
            entitlement.isGracePeriod -> {
                binding!!.error.text = getString(R.string.retry)
                binding!!.error.visibility = View.VISIBLE
                binding!!.priorityText.text = getString(R.string.grace)
                binding!!.priorityText.setTextColor(Color.RED)
            }
            entitlement.isActive -> {
                binding!!.error.visibility = View.GONE
                binding!!.priorityText.text = getString(R.string.active)
                // Reads colorGoodText from the current theme; if the attribute cannot be resolved,
                // getInt falls back to 0. The TypedArray is recycled as soon as the color is read.
                val array = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorGoodText))
                val color = array.getInt(0, 0)
                array.recycle()
                binding!!.priorityText.setTextColor(color)
            }
            else -> {
                // Any other state is logged and shown as unknown, with the error hidden and the
                // same theme color as the active case.
                Timber.i("Unknown entitlement status -> $entitlement")
                binding!!.error.visibility = View.GONE
                binding!!.priorityText.text = getString(R.string.unknown)
                val array = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorGoodText))
                val color = array.getInt(0, 0)
                array.recycle()
                binding!!.priorityText.setTextColor(color)
            }
        }
    }
}
