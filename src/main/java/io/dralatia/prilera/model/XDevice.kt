/*
 * A plain record of device, OS, build and screen details with no behavior of its own; @Keep stops
 * code shrinking from removing or renaming it.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XDevice(val device: String?,
                   val language: String?,
                   val sdkVersion: Int,
                   val osVersion: String?,
                   val screenDensity: String?,
                   val screenWidth: Int,
                   val screenHeight: Int,
                   val manufacturer: String?,
                   val hardware: String?,
                   val board: String?,
                   val model: String?,
                   val buildBrand: String?,
                   val product: String?)
