/*
 * Describes one purchase entitlement: its token, product and order identifiers, activity, renewal
 * and hold flags, and an active-until time in milliseconds.
 */
package com.prilera.billing

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class XEntitlement(
    val purchaseToken: String = "",
    val sku: String = "",
    val skuType: String = "",
    val orderId: String? = null,
    val isActive: Boolean = false,
    val isAutoRenewing: Boolean = false,
    val isGracePeriod: Boolean = false,
    val isAccountHold: Boolean = false,
    val activeUntilMillis: Long = 0,
    val isRegistered: Boolean = false,
)
