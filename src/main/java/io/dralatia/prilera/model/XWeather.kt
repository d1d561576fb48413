/*
 * Bundles one weather reading, in which only the summary may be null.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XWeather(
        val id: Long,
        val icon: Int,
        val temperature: String,
        val degrees: Int,
        val summary: String?
)
