/*
 * Pairs a sku with its purchase token and serves as the registerSubscription request body.
 */
package io.dralatia.prilera.billing

import androidx.annotation.Keep

@Keep
data class XPurchaseToken(val sku: String, val token: String)
