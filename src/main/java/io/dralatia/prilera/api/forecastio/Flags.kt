/*
 * Immutable value holding an optional unavailability note, nearest-station distance, source names
 * and units; @Keep stops shrinking from removing or renaming it.
 */
package io.dralatia.prilera.api.forecastio

import androidx.annotation.Keep

@Keep
data class Flags(
    val darkskyUnavailable: String?,
    val nearestStation: Float,
    val sources: List<String>,
    val units: String
)
