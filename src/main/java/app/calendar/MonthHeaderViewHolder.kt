/*
 * Holds a calendar month header, binding its monthYear text view once at construction.
 */
package app.calendar

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.header.MonthHeaderBinding
import com.kizitonwose.calendar.view.ViewContainer

class MonthHeaderViewHolder(view: View) : ViewContainer(view) {
    val monthYear: AppCompatTextView = MonthHeaderBinding.bind(view).monthYear
}
