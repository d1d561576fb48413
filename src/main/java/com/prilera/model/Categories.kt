/*
 * Holds the top-level list of Category entries as one object.
 */
package com.prilera.model

import androidx.annotation.Keep

@Keep
data class Categories(
    val categories: List<Category>
)
