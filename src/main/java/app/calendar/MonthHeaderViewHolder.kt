package app.calendar

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.header.MonthHeaderBinding
import app.view2.AppUtils

class MonthHeaderViewHolder(view: View) : AppUtils() {
    /**
     * The header's text view is looked up once here, when the holder is built.
     */
    val monthYear: AppCompatTextView = MonthHeaderBinding.bind(view).monthYear
}
