/*
 * Serializable record pairing a Google Play product SKU with its purchase token.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XGooglePlayPurchase(
    val sku: String,
    val token: String,
)
