/*
 * Icon record holding ids, a unicode string, style and term lists, kept from shrinking.
 */
package com.prilera.database

import androidx.annotation.Keep

@Keep
data class Icon(
    val resourceId: String,
    val id: String,
    val unicode: String,
    val styles: List<String>,
    val terms: List<String>
)
