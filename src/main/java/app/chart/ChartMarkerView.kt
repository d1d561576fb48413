package app.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.prilera.R

/**
 * The marker the stats chart shows over a selected value: a small box with one line of text.
 */
class ChartMarkerView(context: Context) : MarkerView(context, R.layout.chart_marker) {
    /** The text view that shows the selected value. */
    var contentView: TextView? = null
}
