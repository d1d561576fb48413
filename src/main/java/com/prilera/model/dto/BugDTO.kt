/*
 * Serializable bug report bundling app and OS versions, report text and optional device details.
 */
package com.prilera.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class BugDTO(
  val appVersion: String,
  val platform: String,
  val os: String,
  val osVersion: String,
  val text: String,
  val device: DeviceDTO? = null
) {
  /**
   * Fills platform with "mobile" and OS version from the running Android build.
   */
  constructor(
    appVersion: String,
    os: String,
    text: String,
    device: DeviceDTO?
  ) : this(
    appVersion,
    "mobile",
    os,
    android.os.Build.VERSION.RELEASE,
    text,
    device
  )
}
