/*
 * Serializable free-text feedback tagged with the app version; @Keep shields it from shrinking.
 */
package com.prilera.model.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FeedbackDTO(
  val appVersion: String,
  val text: String
)
