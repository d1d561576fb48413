/*
 * Collects billing state from the fragment's view model and writes it into the fragment. Index 0
 * turns each emitted product list into localized price labels, stored product fields, enabled
 * flags and view text; any other index keeps only the subscription entitlements. Both branches end
 * by calling updateUI on the fragment, so the screen is rebound after every emission.
 * collectLatest cancels a pass that is still running when a newer value arrives. The call returns
 * only when the collected flow completes or the calling coroutine is cancelled.
 */
package com.prilera.core.component.settings

import app.billing.BillingViewModel
import com.android.billingclient.api.BillingClient
import com.prilera.R
import com.prilera.billing.XEntitlement
import app.datetime.htmlWithLinks
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Currency
import kotlin.time.Duration
import kotlinx.coroutines.flow.collectLatest

class SubscriptionStateCollector(
    val fragment: SettingsSubscriptionFragment,
    val index: Int
) {

    suspend operator fun invoke() =
        when (index) {
            // Index 0 rebuilds everything price-related from each emitted product list.
            0 -> {
                fragment.viewModel
                    .connectionState
                    .collectLatest {
                        // The fragment's list is replaced as a whole, so products absent from a
                        // new emission disappear from it. The priceLabels entries and product
                        // fields set below are only ever overwritten, never cleared.
                        fragment.productList.clear()
                        fragment.productList.addAll(it)

                        // Set when any yearly plan has a trial; after the loop it chooses which
                        // tab-four subtitle is shown.
                        var hasTrialPeriod = false
                        for (product in fragment.productList) {
                            val productId = product.productId
                            // Only the first offer and its first pricing phase are read. Null
                            // offer details raise a NullPointerException, and an empty offer or
                            // phase list raises a NoSuchElementException.
                            val pricingPhase = product.subscriptionOfferDetails!!.first()
                                .pricingPhases
                                .pricingPhaseList
                                .first()

                            // Micros are divided as a Float before being widened. For example
                            // 29990000 micros gives 29.99f, which widens to about 29.98999977;
                            // currency formatting rounds this back to 29.99.
                            val priceValue = (pricingPhase.priceAmountMicros / 1E06F).toDouble()
                            // Uses the number format of the default locale; its currency is
                            // switched below to the product's own currency code.
                            val numberFormat = NumberFormat.getCurrencyInstance()

                            // A free first phase is the trial; its billing period is an ISO-8601 duration
                            var trialDays = 0L
                            if (product.productType == BillingClient.SkuType.SUBS &&
                                pricingPhase.priceAmountMicros == 0L
                            ) {
                                // The billing period of a free phase is parsed as an ISO-8601
                                // duration, so P7D gives 7 and P3D gives 3. Paid phases keep
                                // trialDays at 0.
                                trialDays = Duration.parseIsoString(pricingPhase.billingPeriod).inWholeDays
                            }

                            // Currency.getInstance throws IllegalArgumentException for a currency
                            // code it does not recognize.
                            numberFormat.currency = Currency.getInstance(pricingPhase.priceCurrencyCode)
                            // An id matched by no branch still goes through the steps above, but
                            // it sets no label, product field or view.
                            when (productId) {
                                "prilera_premium_yearly" -> {
                                    // The three ids written with underscores only record a label
                                    // and bind no product field or view. Yearly labels show the
                                    // per-month price first, so 119.88 a year gives 9.99 and
                                    // 119.88.
                                    fragment.priceLabels[productId] = fragment.getString(
                                        R.string.price_option_yearly_with_monthly,
                                        numberFormat.format(priceValue / 12),
                                        numberFormat.format(priceValue)
                                    )
                                }

                                "prilera_premium_monthly" -> {
                                    fragment.priceLabels[productId] = fragment.getString(
                                        R.string.price_option_monthly,
                                        numberFormat.format(priceValue)
                                    )
                                }

                                "prilera_premium_bi_yearly" -> {
                                    // The bi-yearly price is divided by 6 to give a monthly
                                    // amount, so 59.94 gives 9.99.
                                    fragment.priceLabels[productId] = fragment.getString(
                                        R.string.price_option_biyearly_with_monthly,
                                        numberFormat.format(priceValue / 6),
                                        numberFormat.format(priceValue)
                                    )
                                }

                                "plan.pro.monthly" -> {
                                    // Each plan id stores its product for
                                    // SubscriptionProductClickListener, enables its row from
                                    // config and then writes the price into a view.
                                    fragment.proMonthlyProduct = product
                                    fragment.binding!!.attachmentLayout.isEnabled =
                                        fragment.config.isProMonthlyAvailable
                                    fragment.binding!!.attachmentView.text = fragment.getString(
                                        R.string.price_option_monthly,
                                        numberFormat.format(priceValue)
                                    )

                                    // The label is read back from the view, so it matches exactly
                                    // what the row shows.
                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.attachmentView.text.toString()
                                }
                                "plan.pro.yearly" -> {
                                    fragment.proYearlyProduct = product

                                    // All three yearly branches write this same trialView, so the
                                    // yearly plan that comes last in the product list sets the
                                    // final subtitle. The with-trial string receives the day count
                                    // as its argument.
                                    fragment.binding!!.trialView.text =
                                        trialDays.let {
                                            // The also block sets hasTrialPeriod only when this
                                            // plan's trial is longer than zero days, so a trial on
                                            // any one yearly plan is enough.
                                            if (it > 0) {
                                                fragment.getString(
                                                    R.string.plan_subtitle_with_trial,
                                                    it
                                                )
                                            } else {
                                                fragment.getString(R.string.plan_subtitle_without_trial)
                                            }.also { if (trialDays > 0) hasTrialPeriod = true }
                                        }

                                    // Availability comes from config, so a row can be disabled
                                    // even though its product loaded.
                                    fragment.binding!!.assigneeLayout.isEnabled =
                                        fragment.config.isProYearlyAvailable
                                    fragment.binding!!.assigneeView.text = fragment.getString(
                                        R.string.price_option_yearly_with_monthly,
                                        numberFormat.format(priceValue / 12),
                                        numberFormat.format(priceValue)
                                    )

                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.assigneeView.text.toString()
                                }

                                "plan.basic.monthly" -> {
                                    fragment.basicMonthlyProduct = product
                                    fragment.binding!!.basicMonthlyLayout.isEnabled =
                                        fragment.config.isBasicMonthlyAvailable
                                    fragment.binding!!.titleView.text = fragment.getString(
                                        R.string.price_option_monthly,
                                        numberFormat.format(priceValue)
                                    )

                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.titleView.text.toString()
                                }
                                "plan.basic.yearly" -> {
                                    fragment.basicYearlyProduct = product

                                    // Follows the pro yearly trial handling and overwrites the
                                    // same subtitle view.
                                    fragment.binding!!.trialView.text =
                                        trialDays.let {
                                            if (it > 0) {
                                                fragment.getString(
                                                    R.string.plan_subtitle_with_trial,
                                                    it
                                                )
                                            } else {
                                                fragment.getString(R.string.plan_subtitle_without_trial)
                                            }.also { if (trialDays > 0) hasTrialPeriod = true }
                                        }

                                    fragment.binding!!.header.isEnabled =
                                        fragment.config.isBasicYearlyAvailable
                                    fragment.binding!!.dateView.text = fragment.getString(
                                        R.string.price_option_yearly_with_monthly,
                                        numberFormat.format(priceValue / 12),
                                        numberFormat.format(priceValue)
                                    )

                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.dateView.text.toString()
                                }

                                "plan.premium.monthly" -> {
                                    fragment.premiumMonthlyProduct = product

                                    // This plan's flag is read from remote config by key, not from
                                    // a config property.
                                    fragment.binding!!.footer.isEnabled =
                                        fragment.config.remoteConfig.getBoolean("premium_monthly_available")

                                    fragment.binding!!.noteView.text = fragment.getString(
                                        R.string.price_option_monthly,
                                        numberFormat.format(priceValue)
                                    )

                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.noteView.text.toString()
                                }
                                "plan.premium.yearly" -> {
                                    fragment.premiumYearlyProduct = product

                                    fragment.binding!!.trialView.text =
                                        trialDays.let {
                                            if (it > 0) {
                                                fragment.getString(
                                                    R.string.plan_subtitle_with_trial,
                                                    it
                                                )
                                            } else {
                                                fragment.getString(R.string.plan_subtitle_without_trial)
                                            }.also { if (trialDays > 0) hasTrialPeriod = true }
                                        }

                                    // The premium yearly row is enabled unconditionally, with no
                                    // config check.
                                    fragment.binding!!.tagsLayout.isEnabled = true
                                    fragment.binding!!.reminderView.text = fragment.getString(
                                        R.string.price_option_yearly_with_monthly,
                                        numberFormat.format(priceValue / 12),
                                        numberFormat.format(priceValue)
                                    )

                                    fragment.priceLabels[productId] =
                                        fragment.binding!!.reminderView.text.toString()
                                }
                            }
                        }

                        // Runs once per emission after the loop and uses hasTrialPeriod as
                        // gathered across all products. Its format argument is the current year
                        // from the device clock minus a fixed base year.
                        fragment.binding!!.tabFourView.text = htmlWithLinks(
                            fragment.requireContext(),
                            fragment.getString(
                                if (hasTrialPeriod) {
                                    R.string.plan_tab_4_subtitle_with_trial
                                } else {
                                    R.string.plan_tab_4_subtitle_without_trial
                                },
                                LocalDate.now().year - 2016
                            )
                        )

                        // Rebinds the screen so the plan rows reflect the products just stored.
                        fragment.updateUI()
                    }
            }

            else -> {
                // Any index other than 0 collects entitlements instead of products.
                fragment.viewModel
                    .entitlements
                    .collectLatest {
                        // Only entitlements of the subscription SKU type are kept; all other types
                        // are dropped before updateUI sees the list.
                        fragment.entitlements.clear()
                        fragment.entitlements.addAll(
                            it.filter { item: XEntitlement ->
                                item.skuType == BillingClient.SkuType.SUBS
                            }
                        )

                        fragment.updateUI()
                    }
            }
        }
}
