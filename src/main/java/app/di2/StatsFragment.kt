/*
 * Shows completion statistics in a pie chart and a combined chart for a daily, weekly or monthly
 * range. `onCreateView` inflates the binding, wires five click targets to `RangeClickListener`,
 * styles both charts, and only then calls `updateRange` with the saved range type. `updateRange`
 * computes the dates, pushes a `RangeUiState` into the binding, hands the dates to
 * `StatsViewModel` and saves the choice. The two `ChartObserverCoroutine` instances started in
 * `init` draw the view model's results into whatever binding is current.
 */
package app.di2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.analytics.AuthAnalytics
import app.chart.ChartMarkerView
import app.dashboard.AxisLabelFormatter
import app.datetime.DateFormats
import app.di3.ContentFragment
import app.factory.MarginConfig
import app.settings.SettingsHelper
import app.ui.binding.BaseChartBinding
import com.prilera.R
import com.prilera.model.type.RangeType
import java.text.DecimalFormat
import java.time.LocalDate
import javax.inject.Inject

@Suppress("DEPRECATION")
class StatsFragment : Fragment(), ContentFragment {
    /**
     * The delegate resolves lazily, so the injected `viewModelFactory` only has to be set before
     * `viewModel` is first read.
     */
    val viewModel: StatsViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AuthAnalytics

    /**
     * Set in `onCreateView` and cleared in `onDestroyView`. `updateRange` uses `!!`, so it must
     * only run while a view exists.
     */
    var binding: BaseChartBinding? = null

    /**
     * Stored as the enum ordinal, so the saved value depends on the declaration order of
     * `RangeType`. When nothing is stored yet, it falls back to `WEEKLY`.
     */
    var rangeType: RangeType =
        RangeType.values()[
            PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context).getInt(
                "pref_stats_range_type",
                RangeType.WEEKLY.ordinal
            )
        ]
    /**
     * Overwritten by `updateRange` during `onCreateView` before any chart query depends on it.
     */
    var rangeDates: Pair<LocalDate, LocalDate> =
        Pair(LocalDate.now(), LocalDate.now())

    init {
        // Started in the constructor, so collection outlives each view. Each observer draws into
        // the current binding (kind 0 the combined chart, kind 1 the pie chart), so it starts once
        // the view exists, and collectLatest abandons an update when a newer value arrives.
        lifecycleScope.launchWhenStarted {
            ChartObserverCoroutine(this@StatsFragment, 0).invoke(this)
        }
        lifecycleScope.launchWhenStarted {
            ChartObserverCoroutine(this@StatsFragment, 1).invoke(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, while `stats_exit` is logged only once, when the fragment
        // itself is destroyed, so the two counts can differ.
        AuthAnalytics.logEvent(analytics, "stats_enter")

        val binding = BaseChartBinding.inflate(inflater, container, false)
        binding.viewModel = MarginConfig(binding.root)
        this.binding = binding

        // ----------------------- Pie Chart  ---------------------------
        binding.percentLabel.setOnClickListener(RangeClickListener(this, 0))
        binding.footerLabel.setOnClickListener(RangeClickListener(this, 1))
        binding.countLabel.setOnClickListener(RangeClickListener(this, 2))
        binding.bottomIcon.setOnClickListener(RangeClickListener(this, 3))
        binding.topIcon.setOnClickListener(RangeClickListener(this, 4))
        binding.pieChart.legend.isEnabled = false
        binding.pieChart.description.isEnabled = false
        // The hole takes 80 percent of the radius, and with percent values on, slices show their
        // share of the total rather than raw counts.
        binding.pieChart.holeRadius = 80f
        binding.pieChart.setHoleColor(Color.TRANSPARENT)
        binding.pieChart.setTouchEnabled(false)
        binding.pieChart.setUsePercentValues(true)
        binding.pieChart.setDrawEntryLabels(false)

        // A `TypedArray` must be recycled after reading. If the theme lacks the attribute,
        // `getColor` falls back to 0, a fully transparent color.
        val textColorAttributes = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorOnSurface))
        val textColor = textColorAttributes.getColor(0, 0)
        textColorAttributes.recycle()

        // ----------------------- Combined Chart  ---------------------------
        val marker = ChartMarkerView(requireContext())
        // The marker shows its text in `tv_content`, and `setChartView` lets it keep itself inside
        // the chart's bounds.
        marker.contentView = marker.findViewById(R.id.tv_content)
        marker.setChartView(binding.combinedChart)
        binding.combinedChart.marker = marker

        binding.combinedChart.legend.isEnabled = false
        binding.combinedChart.description.isEnabled = false
        binding.combinedChart.setDrawGridBackground(false)
        binding.combinedChart.setScaleEnabled(false)
        binding.combinedChart.setDrawBorders(true)
        binding.combinedChart.setBorderColor(textColor)
        binding.combinedChart.setBorderWidth(0.5f)

        binding.combinedChart.xAxis.gridColor = textColor
        binding.combinedChart.xAxis.typeface = ResourcesCompat.getFont(requireContext(), R.font.regular)
        val labelColorAttributes = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorPrimaryContainer))
        binding.combinedChart.xAxis.textColor = labelColorAttributes.getColor(0, 0)
        labelColorAttributes.recycle()
        // With granularity 1, x-axis labels never fall between whole x values, so no label repeats
        // for fractional positions.
        binding.combinedChart.xAxis.granularity = 1f
        binding.combinedChart.xAxis.isGranularityEnabled = true
        binding.combinedChart.xAxis.valueFormatter = AxisLabelFormatter(4)
        binding.combinedChart.xAxis.setDrawAxisLine(false)
        binding.combinedChart.xAxis.setDrawGridLines(false)

        // The left axis hides its labels, line and grid, so the zero line is the only horizontal
        // reference drawn.
        binding.combinedChart.axisLeft.setDrawZeroLine(true)
        binding.combinedChart.axisLeft.setDrawLabels(false)
        binding.combinedChart.axisLeft.setDrawAxisLine(false)
        binding.combinedChart.axisLeft.setDrawGridLines(false)
        // Adds 20 percent headroom above and below the data so bars and lines do not touch the
        // border.
        binding.combinedChart.axisLeft.spaceTop = 20f
        binding.combinedChart.axisLeft.spaceBottom = 20f
        binding.combinedChart.axisLeft.zeroLineColor = textColor
        binding.combinedChart.axisLeft.zeroLineWidth = 0.8f

        // Only the left axis scales the data.
        binding.combinedChart.axisRight.isEnabled = false

        // Must come last, because `updateRange` writes into the fully prepared binding.
        updateRange(this.rangeType)
        return binding.root
    }

    override fun onDestroy() {
        AuthAnalytics.logEvent(analytics, "stats_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held. Chart
        // observers must tolerate a null binding.
        binding = null
    }

    /**
     * Weekly bounds come from the `DateFormats` helpers. Monthly runs from the first of the
     * current month to its last day, and daily is today alone.
     */
    fun updateRange(range: RangeType) {
        this.rangeType = range
        this.rangeDates = when (range) {
            RangeType.DAILY -> Pair(
                LocalDate.now(),
                LocalDate.now()
            )
            RangeType.WEEKLY -> Pair(
                DateFormats.startOfWeek(LocalDate.now()),
                DateFormats.endOfWeek(LocalDate.now())
            )
            RangeType.MONTHLY -> Pair(
                LocalDate.now().withDayOfMonth(1),
                DateFormats.endOfMonth(LocalDate.now())
            )
        }
        binding!!.setState(RangeUiState(resources, rangeType, rangeDates))
        // Applies the new state to the views immediately rather than on the next frame.
        binding!!.executePendingBindings()
        // The view model ignores a pair equal to the current one, so reselecting the same range
        // starts no new query.
        viewModel.setRange(rangeDates)

        // `apply` writes asynchronously. The next fragment instance reads this key in its property
        // initializer.
        PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context).edit()
            .putInt("pref_stats_range_type", range.ordinal)
            .apply()
    }

    companion object {
        /**
         * Groups thousands and keeps exactly one decimal, for example 1234.56 becomes "1,234.6"
         * and 0 becomes "0.0".
         */
        internal val numberFormat = DecimalFormat("###,###,##0.0")
    }
}
