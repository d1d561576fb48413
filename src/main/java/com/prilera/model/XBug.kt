/*
 * Serializable bug report holding app and OS versions, platform, report text and an optional
 * device.
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this serialized class.
 */
@Keep
@Serializable
data class XBug(
    val appVersion: String,
    val platform: String,
    val os: String,
    val osVersion: String,
    val text: String,
    val device: XDevice? = null,
)
