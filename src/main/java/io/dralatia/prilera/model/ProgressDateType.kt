/*
 * Date ranges for progress, from this week back to the last year.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class ProgressDateType {
    THIS_WEEK,
    LAST_2_WEEKS,
    LAST_MONTH,
    LAST_3_MONTHS,
    LAST_6_MONTHS,
    LAST_YEAR
}
