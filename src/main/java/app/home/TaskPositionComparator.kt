/*
 * Orders agenda items by sortDate's date, then by time of day, then by position. Items with a date
 * come before items without one, and on the same date items with a time come before items without
 * one. A missing exact time falls back to flexibleTime converted with the three configured times.
 */
package app.home

import app.agenda.items.AgendaItem
import timeutil.toLocalTime
import java.time.LocalTime

class TaskPositionComparator(
    private val morningTime: LocalTime,
    private val afternoonTime: LocalTime,
    private val eveningTime: LocalTime
) : Comparator<AgendaItem> {
    override fun compare(o1: AgendaItem, o2: AgendaItem): Int {
        val dueAt1 = o1.sortDate
        val dueAt2 = o2.sortDate

        // When dueAt2 is null or has a later date, control falls through to the final -1, so o1
        // sorts first.
        if (dueAt1 != null) {
            if (dueAt2 != null && dueAt1.date >= dueAt2.date) {
                if (dueAt1.date > dueAt2.date) {
                    return 1
                } else {
                    val time1 = dueAt1.time ?: dueAt1.flexibleTime?.toLocalTime(
                        morningTime,
                        afternoonTime,
                        eveningTime
                    )
                    val time2 = dueAt2.time ?: dueAt2.flexibleTime?.toLocalTime(
                        morningTime,
                        afternoonTime,
                        eveningTime
                    )

                    // Both untimed on the same date leads to a position comparison; only o2 timed
                    // puts o1 after it.
                    if (time1 == null) {
                        return if (time2 != null) 1 else o1.position.compareTo(o2.position)
                    } else if (time2 != null) {
                        val result = time1.compareTo(time2)
                        return if (result == 0) {
                            o1.position.compareTo(o2.position)
                        } else {
                            result
                        }
                    }
                }
            }
        } else if (dueAt2 == null) {
            return o1.position.compareTo(o2.position)
        } else {
            return 1
        }
        // Reached when o1 has a time and o2 does not on the same date, or when o1 is dated and o2
        // undated or later.
        return -1
    }
}
