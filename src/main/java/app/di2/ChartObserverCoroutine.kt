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
import Q2.a_2
import Q2.b_2
import Q2.i_2
import Q2.j
import Q2.l_2
import Q2.m_2
import Q2.n_2
import Q2.o_2
import Q2.p_2
import X2.f_2

// kind 0 draws the combined bar/line chart, anything else the pie chart
class ChartObserverCoroutine(val owner: StatsFragment, val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * kind is fixed at construction, and this suspends while the chosen flow is being collected.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {

            // collectLatest cancels drawing for older stats when a newer emission arrives, so only
            // the newest stats reach the chart.
            0 ->
                owner.viewModel.completionStats.collectLatest { stats ->
                    val completionsByDate = stats.associateBy({ it.date }, { Pair(it.completed, it.canceled) })

                    val barEntries = ArrayList<Any>()
                    // The value returned here feeds totalLabel, while the pair returned by
                    // fillBarEntries feeds the other two labels.
                    val completed = DateBarChartFiller.fillLineEntries(owner.rangeDates.first, owner.rangeDates.second, completionsByDate, barEntries)

                    val line1Entries = ArrayList<Any>()
                    val line2Entries = ArrayList<Any>()
                    val line3Entries = ArrayList<Any>()
                    val line4Entries = ArrayList<Any>()
                    val points = DateBarChartFiller.fillBarEntries(owner.rangeDates.first, owner.rangeDates.second, completionsByDate, line1Entries, line2Entries, line3Entries, line4Entries)

                    val lineDataSet1 = b_2(line1Entries).apply {
                        k(ContextCompat.getColor(owner.requireContext(), R.color.com_teal_500))
                    }
                    val lineDataSet2 = b_2(line3Entries).apply {
                        k(ContextCompat.getColor(owner.requireContext(), R.color.com_gray_500))
                    }

                    val lineData1 = a_2(lineDataSet1, lineDataSet2).apply {
                        j = 0.3f
                        k(ResourcesCompat.getFont(owner.requireContext(), 2131296261))
                        // The typed array must be recycled after reading, and getInt falls back to
                        // 0 when the theme lacks the attribute.
                        val context = owner.requireContext()
                        val attributes = context.obtainStyledAttributes(intArrayOf(2130968663))
                        val textColor = attributes.getInt(0, 0)
                        attributes.recycle()
                        j(textColor)
                        i(AxisLabelFormatter(5))
                    }

                    val lineDataSet3 = m_2(barEntries).apply {
                        k(ContextCompat.getColor(owner.requireContext(), R.color.com_gray_850))
                        D = false
                        f = false
                        w = 4
                    }

                    // transparent lines that only fill the area under the bars' colors
                    val lineDataSet4 = m_2(line2Entries).apply {
                        k(0)
                        D = false
                        f = false
                        v = true
                        t = 40
                        // Each fill set takes its value from its matching set, line2Entries from
                        // lineDataSet1 and line4Entries from lineDataSet2.
                        s = lineDataSet1.d()
                        w = 4
                        l()
                    }

                    val lineDataSet5 = m_2(line4Entries).apply {
                        k(0)
                        D = false
                        f = false
                        v = true
                        t = 40
                        s = lineDataSet2.d()
                        w = 4
                        l()
                    }

                    val lineData = l_2(arrayOf(lineDataSet4, lineDataSet5, lineDataSet3))

                    val combinedData = i_2().apply {
                        k = lineData1
                        h()
                        j = lineData
                        h()
                    }

                    // DAYS.between excludes the end date, so a seven-day week gives 6, a 31-day
                    // month gives 30, and a single day gives 0. The count is then capped at 7.
                    val days = ChronoUnit.DAYS.between(
                        owner.rangeDates.first,
                        owner.rangeDates.second
                    )
                    val axis = owner.binding!!.combinedChart.xAxis
                    axis.d(days.toInt().coerceAtMost(7))

                    owner.binding!!.combinedChart.data = combinedData
                    owner.binding!!.combinedChart.invalidate()

                    // toInt truncates rather than rounds, so 2.9 shows as "2".
                    owner.binding!!.expenseLabel.text = points.first.toInt().toString()
                    owner.binding!!.incomeLabel.text = points.second.toInt().toString()
                    owner.binding!!.totalLabel.text = StatsFragment.numberFormat.format(completed)
                }
            else ->
                owner.viewModel.totals.collectLatest { totals ->
                    val completed = totals.completed
                    val canceled = totals.canceled
                    val total = totals.total

                    val pieEntries = ArrayList<p_2>()
                    pieEntries.add(p_2(owner.getString(R.string.completed), completed / total))
                    pieEntries.add(p_2(owner.getString(R.string.canceled), canceled / total))

                    val pieDataSet = o_2(pieEntries).apply {
                        o = 18f
                        p = 1
                        q = 1
                        r = Color.BLACK
                        s = 1f
                        t = 75f
                        u = 0.3f
                        v = 0.4f
                        w = true
                        a = listOf(
                            ContextCompat.getColor(owner.requireContext(), R.color.com_teal_500),
                            ContextCompat.getColor(owner.requireContext(), R.color.com_gray_500)
                        )
                    }

                    val pieData = n_2(arrayOf(pieDataSet)).apply {
                        i(AxisLabelFormatter(6))
                        k(ResourcesCompat.getFont(owner.requireContext(), 2131296261))
                        val context = owner.requireContext()
                        val attributes = context.obtainStyledAttributes(intArrayOf(2130968661))
                        val textColor = attributes.getInt(0, 0)
                        attributes.recycle()
                        j(textColor)
                    }
                    // The cast throws ClassCastException if any data set in pieData.i is not a j.
                    for (dataSet in pieData.i) {
                        (dataSet as j).h = f_2.c(12f)
                    }

                    owner.binding!!.pieChart.data = pieData
                    owner.binding!!.pieChart.invalidate()
                }
        }
    }
}
