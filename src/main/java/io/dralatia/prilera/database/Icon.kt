/*
 * Data class for one icon: id, unicode text, typefaces and search terms.
 */
package io.dralatia.prilera.database

import androidx.annotation.Keep

@Keep
data class Icon(
    val id: String,
    val unicode: String,
    val typefaces: List<String>,
    val terms: List<String>
)
