/*
 * Declares a serializable purchase record pairing a SKU with its token.
 */
package com.prilera.model.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GooglePlayPurchaseDTO(val sku: String, val token: String)
