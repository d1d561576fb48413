/*
 * Serializable pair of a purchase's SKU and its token.
 */
package com.prilera.billing

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XPurchaseToken(
    val sku: String,
    val token: String,
)
