/*
 * Pairs feedback text with an app version as a kotlinx-serializable record, and both fields are
 * non-null.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XFeedback(
        val appVersion: String,
        val text: String
)
