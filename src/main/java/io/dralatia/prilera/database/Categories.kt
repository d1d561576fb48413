/*
 * Data class wrapping a list of Category values.
 */
package io.dralatia.prilera.database

import androidx.annotation.Keep

@Keep
data class Categories(val categories: List<Category>)
