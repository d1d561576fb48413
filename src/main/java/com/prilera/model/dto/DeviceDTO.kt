/*
 * Serializable snapshot of a device's hardware, language and screen properties, which BugDTO can
 * carry in its optional device field.
 */
package com.prilera.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceDTO(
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
) {
    /**
     * Takes screen size, language, SDK version and density from the caller, and reads the OS
     * version and every identity field from android.os.Build of the device running the code.
     */
    constructor(
      screenWidth: Int,
      screenHeight: Int,
      language: String?,
      sdkVersion: String,
      screenDensity: String?
    ) : this(
        android.os.Build.DEVICE,
        language,
        sdkVersion,
        android.os.Build.VERSION.RELEASE,
        screenDensity,
        screenWidth,
        screenHeight,
        android.os.Build.MANUFACTURER,
        android.os.Build.HARDWARE,
        android.os.Build.BOARD,
        android.os.Build.MODEL,
        android.os.Build.BRAND,
        android.os.Build.PRODUCT
    )
}
