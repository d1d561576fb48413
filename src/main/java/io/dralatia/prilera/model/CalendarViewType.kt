/*
 * Calendar view spans, each carrying its day count; for example, WEEK.days() returns 7.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class CalendarViewType(private val days: Int) {
    DAY(1),
    THREE_DAYS(3),
    FIVE_DAYS(5),
    WEEK(7);

    fun days(): Int = days
}
