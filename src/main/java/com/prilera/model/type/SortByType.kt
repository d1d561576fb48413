/*
 * Declares a default sort plus ascending and descending pairs, kept by @Keep.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class SortByType {
    DEFAULT,
    DATE_ASC, DATE_DESC,
    PARENT_ASC, PARENT_DESC,
    NAME_ASC, NAME_DESC
}
