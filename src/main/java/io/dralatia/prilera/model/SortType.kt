/*
 * Sort orders: by date, alphabetically ascending or descending, or custom.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class SortType {
    DATE,
    ALPHABETICALLY_ASC,
    ALPHABETICALLY_DESC,
    CUSTOM
}
