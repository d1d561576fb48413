/*
 * Maps a fixed index to one of six subscription products held by the fragment, and starts a
 * purchase of that product from the clicked view.
 */
package com.prilera.core.component.settings

import android.view.View

class SubscriptionProductClickListener(
    val fragment: SettingsSubscriptionFragment,
    val index: Int
) : View.OnClickListener {

    /**
     * The product field is read when the click happens, not when the listener is built, so the
     * call gets whatever the fragment holds at that moment.
     */
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                fragment.startPurchase(
                    v,
                    fragment.premiumYearlyProduct
                )
            }
            1 -> {
                fragment.startPurchase(
                    v,
                    fragment.premiumMonthlyProduct
                )
            }
            2 -> {
                fragment.startPurchase(
                    v,
                    fragment.proYearlyProduct
                )
            }
            3 -> {
                fragment.startPurchase(
                    v,
                    fragment.proMonthlyProduct
                )
            }
            4 -> {
                fragment.startPurchase(
                    v,
                    fragment.basicYearlyProduct
                )
            }
            else -> {
                // Any index other than 0 through 4, negative ones included, falls through to the
                // basic monthly product.
                fragment.startPurchase(
                    v,
                    fragment.basicMonthlyProduct
                )
            }
        }
    }
}
