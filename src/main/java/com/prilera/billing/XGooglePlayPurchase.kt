/*
 * Serializable pair of a Google Play product sku and its purchase token.
 */
package com.prilera.billing

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XGooglePlayPurchase(
  val sku: String,
  val token: String
)
