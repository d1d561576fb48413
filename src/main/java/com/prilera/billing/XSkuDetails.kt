/*
 * Immutable value holder for one billing item's id, type, trial length, price and raw JSON.
 */
package com.prilera.billing

import androidx.annotation.Keep
import java.time.Duration

@Keep
data class XSkuDetails(
    val sku: String,
    val type: String?,
    val freeTrialPeriod: Duration,
    val priceAmountMicros: Long = 0,
    val priceCurrencyCode: String?,
    val originalJson: String
)
