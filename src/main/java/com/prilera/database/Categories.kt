/*
 * Data class wrapping a list of categories; @Keep stops code shrinking from removing it.
 */
package com.prilera.database

import androidx.annotation.Keep

@Keep
data class Categories(val categories: List<Category>)
