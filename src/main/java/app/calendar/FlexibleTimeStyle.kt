/*
 * Derives display flags for a flexible-time pick. The theme colour depends on whether a date-time
 * is set, each FlexibleTimeType flag matches the range's value, and isUnset marks an empty pick.
 */
package app.calendar

import android.content.Context
import app.util.DateRange
import com.prilera.R
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType

class FlexibleTimeStyle(context: Context, selected: DateRange<XDateTime?, FlexibleTimeType?>) {
    val selectedColor: Int

    val isMorning: Boolean
    val isAfternoon: Boolean
    val isEvening: Boolean
    val isNight: Boolean

    val isUnset: Boolean

    init {
        selectedColor = if (selected.time != null) {
            context.obtainStyledAttributes(intArrayOf(R.attr.selectedTextColor)).getColor(0, 0)
        } else {
            context.obtainStyledAttributes(intArrayOf(R.attr.primaryTextColor)).getColor(0, 0)
        }

        isMorning = selected.value == FlexibleTimeType.MORNING
        isAfternoon = selected.value == FlexibleTimeType.AFTERNOON
        isEvening = selected.value == FlexibleTimeType.EVENING
        isNight = selected.value == FlexibleTimeType.NIGHT
        // Both parts must be empty: a null time with MORNING gives isUnset false and isMorning
        // true, while the colour stays primary.
        isUnset = selected.time == null && selected.value == null
    }
}
