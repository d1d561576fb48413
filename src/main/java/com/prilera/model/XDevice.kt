/*
 * Holds device and screen properties as a kotlinx-serializable record. Only sdkVersion and the
 * screen sizes are required, and every other field may be null.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XDevice(
        val device: String?,
        val language: String?,
        val sdkVersion: String,
        val osVersion: String?,
        val screenDensity: String?,
        val screenWidth: Int,
        val screenHeight: Int,
        val manufacturer: String?,
        val hardware: String?,
        val board: String?,
        val model: String?,
        val buildBrand: String?,
        val product: String?
)
