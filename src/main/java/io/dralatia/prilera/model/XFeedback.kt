/*
 * Pairs an app version string with a feedback text, kept from shrinking.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XFeedback(
        val appVersion: String,
        val text: String
)
