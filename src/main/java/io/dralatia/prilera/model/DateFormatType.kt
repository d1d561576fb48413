/*
 * Two date orderings: day-month-year or month-day-year.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class DateFormatType {
    DD_MM_YYYY,
    MM_DD_YYYY
}
