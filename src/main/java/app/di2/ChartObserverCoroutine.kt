/*
 * Collects one of two StatsFragment view-model flows and redraws a chart from each emission. The
 * tasks flow becomes bar, line and filled-line datasets, which are merged into CombinedData for
 * combinedChart, and it also sets three summary labels. The counts flow becomes a two-slice
 * PieData for pieChart. Both branches read colors, fonts and theme text colors through
 * owner.requireContext(), so they must run while the fragment is attached. They write through
 * owner.binding!!, which must be non-null whenever an emission arrives. The coroutine stays
 * suspended in collectLatest for as long as the flow keeps emitting.
 */
package app.di2

import android.graphics.Color
import app.charts.DateBarChartFiller
import app.dashboard.AxisLabelFormatter
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.prilera.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.time.temporal.ChronoUnit
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.BaseDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

// kind 0 draws the combined bar/line chart, anything else the pie chart
class ChartObserverCoroutine(val owner: StatsFragment, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {

            // collectLatest cancels a rebuild still in progress when a newer stats list arrives,
            // so only the latest list reaches the chart.
            0 ->
                owner.viewModel.tasks.collectLatest { stats ->
                    val completionsByDate = stats.associateBy({ it.date }, { Pair(it.completed, it.canceled) })

                    val barEntries = ArrayList<Entry>()
                    // Fills barEntries in place over owner.rangeDates and returns the value later
                    // shown in totalLabel through StatsFragment.numberFormat.
                    val completed = DateBarChartFiller.fillLineEntries(owner.rangeDates.first, owner.rangeDates.second, completionsByDate, barEntries)

                    val line1Entries = ArrayList<BarEntry>()
                    val line2Entries = ArrayList<Entry>()
                    val line3Entries = ArrayList<BarEntry>()
                    val line4Entries = ArrayList<Entry>()
                    // Fills the four lists in place; the returned pair's first and second are
                    // truncated to Int for expenseLabel and incomeLabel.
                    val points = DateBarChartFiller.fillBarEntries(owner.rangeDates.first, owner.rangeDates.second, completionsByDate, line1Entries, line2Entries, line3Entries, line4Entries)

                    val lineDataSet1 = BarDataSet(line1Entries, "").apply {
                        setColor(ContextCompat.getColor(owner.requireContext(), R.color.com_teal_500))
                    }
                    val lineDataSet2 = BarDataSet(line3Entries, "").apply {
                        setColor(ContextCompat.getColor(owner.requireContext(), R.color.com_gray_500))
                    }

                    val lineData1 = BarData(lineDataSet1, lineDataSet2).apply {
                        barWidth = 0.3f
                        setValueTypeface(ResourcesCompat.getFont(owner.requireContext(), R.font.semibold))
                        val context = owner.requireContext()
                        // Resolves the theme's secondary text color; getInt falls back to 0 when
                        // the attribute is missing, and the TypedArray is recycled right after the
                        // read, as Android requires.
                        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
                        val textColor = attributes.getInt(0, 0)
                        attributes.recycle()
                        setValueTextColor(textColor)
                        setValueFormatter(AxisLabelFormatter(5))
                    }

                    val lineDataSet3 = LineDataSet(barEntries, "").apply {
                        setColor(ContextCompat.getColor(owner.requireContext(), R.color.com_gray_850))
                        setDrawCircles(false)
                        setDrawValues(false)
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    }

                    // transparent lines that only fill the area under the bars' colors
                    val lineDataSet4 = LineDataSet(line2Entries, "").apply {
                        setColor(Color.TRANSPARENT)
                        setDrawCircles(false)
                        setDrawValues(false)
                        setDrawFilled(true)
                        fillAlpha = 40
                        // Reads lineDataSet1's color, so lineDataSet1 must already be built and
                        // colored; the fill then matches the teal bars.
                        fillColor = lineDataSet1.color
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        notifyDataSetChanged()
                    }

                    val lineDataSet5 = LineDataSet(line4Entries, "").apply {
                        setColor(Color.TRANSPARENT)
                        setDrawCircles(false)
                        setDrawValues(false)
                        setDrawFilled(true)
                        fillAlpha = 40
                        // Same pairing for the gray bars: this fill takes lineDataSet2's color, so
                        // it must come after lineDataSet2.
                        fillColor = lineDataSet2.color
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        notifyDataSetChanged()
                    }

                    // Datasets are drawn in list order, so the two fills go down first and the
                    // gray curve is drawn on top of them.
                    val lineData = LineData(lineDataSet4, lineDataSet5, lineDataSet3)

                    val combinedData = CombinedData().apply {
                        // CombinedData.setData is overloaded by data type, so these two calls fill
                        // the bar layer and the line layer instead of one replacing the other.
                        setData(lineData1)
                        setData(lineData)
                    }

                    // Counts whole days from start to end with the end excluded: a
                    // Monday-to-Sunday week gives 6, and a one-day range gives 0.
                    val days = ChronoUnit.DAYS.between(
                        owner.rangeDates.first,
                        owner.rangeDates.second
                    )
                    val axis = owner.binding!!.combinedChart.xAxis
                    // Caps x-axis labels at 7, so a 30-day month still shows 7 labels while a
                    // 6-day span shows 6.
                    axis.setLabelCount(days.toInt().coerceAtMost(7))

                    owner.binding!!.combinedChart.data = combinedData
                    // invalidate redraws the chart with the data just set.
                    owner.binding!!.combinedChart.invalidate()

                    owner.binding!!.expenseLabel.text = points.first.toInt().toString()
                    owner.binding!!.incomeLabel.text = points.second.toInt().toString()
                    owner.binding!!.totalLabel.text = StatsFragment.numberFormat.format(completed)
                }
            else ->
                owner.viewModel.counts.collectLatest { totals ->
                    val completed = totals.completed
                    val canceled = totals.canceled
                    val total = totals.total

                    val pieEntries = ArrayList<PieEntry>()
                    // Each slice is a share of total, with division by zero avoided: completed 3,
                    // canceled 1 and total 4 give 0.75 and 0.25, while total 0 gives two zero
                    // slices.
                    pieEntries.add(PieEntry(if (total.toFloat() == 0f) 0f else completed.toFloat() / total, owner.getString(R.string.completed)))
                    pieEntries.add(PieEntry(if (total.toFloat() == 0f) 0f else canceled.toFloat() / total, owner.getString(R.string.canceled)))

                    val pieDataSet = PieDataSet(pieEntries, "").apply {
                        selectionShift = 18f
                        xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
                        yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
                        valueLineColor = Color.BLACK
                        valueLineWidth = 1f
                        valueLinePart1OffsetPercentage = 75f
                        valueLinePart1Length = 0.3f
                        valueLinePart2Length = 0.4f
                        isValueLineVariableLength = true
                        // Colors apply to slices in entry order, so completed gets teal and
                        // canceled gets gray, matching the bar colors.
                        colors = listOf(
                            ContextCompat.getColor(owner.requireContext(), R.color.com_teal_500),
                            ContextCompat.getColor(owner.requireContext(), R.color.com_gray_500)
                        )
                    }

                    val pieData = PieData(pieDataSet).apply {
                        setValueFormatter(AxisLabelFormatter(6))
                        setValueTypeface(ResourcesCompat.getFont(owner.requireContext(), R.font.semibold))
                        val context = owner.requireContext()
                        // Uses the primary text color here, where the bar values use the secondary
                        // one; the TypedArray is recycled the same way.
                        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
                        val textColor = attributes.getInt(0, 0)
                        attributes.recycle()
                        setValueTextColor(textColor)
                    }
                    // dataSets is typed by interface, so each set is cast to BaseDataSet to reach
                    // the valueTextSize setter; here there is one pie set.
                    for (dataSet in pieData.dataSets) {
                        (dataSet as BaseDataSet<*>).valueTextSize = 12f
                    }

                    owner.binding!!.pieChart.data = pieData
                    owner.binding!!.pieChart.invalidate()
                }
        }
    }
}
