package app.dispatch

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.prilera.R

/**
 * The views of one day cell of the Upcoming month grid: the cell, its day number and up to four
 * colored markers for that day's items.
 */
class DayViewHolder(
    val item: View,
    val dayNumber: AppCompatTextView,
    val marker1: View,
    val marker2: View,
    val marker3: View,
    val marker4: View,
) {
    companion object {
        @JvmStatic
        fun of(view: View): DayViewHolder = DayViewHolder(
            view,
            view.findViewById(R.id.month_day_number),
            view.findViewById(R.id.month_day_marker1),
            view.findViewById(R.id.month_day_marker2),
            view.findViewById(R.id.month_day_marker3),
            view.findViewById(R.id.month_day_marker4),
        )
    }
}
