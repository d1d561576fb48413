/*
 * Data class pairing a category id with its list of icons.
 */
package io.dralatia.prilera.database

import androidx.annotation.Keep

@Keep
data class Category(val id: String, val icons: List<Icon>)
