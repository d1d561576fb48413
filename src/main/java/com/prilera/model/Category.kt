/*
 * Groups a list of Icon entries under an id and a resourceId.
 */
package com.prilera.model

import androidx.annotation.Keep

@Keep
data class Category(
    val resourceId: String,
    val id: String,
    val icons: List<Icon>
)
