package app.charts

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import java.time.LocalDate

/**
 * Fills chart entries for each day from a start date to an end date, both included, from per-day
 * (completed, canceled) counts. An entry's x is the day's epoch day; a day missing from the map
 * counts as zero.
 */
object DateBarChartFiller {
    /** Half the width of one bar; the two bars of a day sit side by side around the day's x. */
    private const val BAR_OFFSET = 0.15f

    /**
     * Adds one trend point per day: the mean of completions per day from the start up to that
     * day. Returns the mean over the whole range.
     */
    fun fillLineEntries(
        from: LocalDate,
        to: LocalDate,
        counts: Map<LocalDate?, Pair<Int, Int>>,
        entries: MutableList<Entry>,
    ): Float {
        var day = from
        var days = 0
        var completed = 0
        while (!day.isAfter(to)) {
            days++
            completed += counts[day]?.first ?: 0
            entries.add(Entry(day.toEpochDay().toFloat(), completed.toFloat() / days))
            day = day.plusDays(1)
        }
        return if (days == 0) 0f else completed.toFloat() / days
    }

    /**
     * Adds, per day, a completed bar left of the day and a canceled bar right of it, each with a
     * point at the same place for the area drawn under it. Returns the completed and canceled
     * totals.
     */
    fun fillBarEntries(
        from: LocalDate,
        to: LocalDate,
        counts: Map<LocalDate?, Pair<Int, Int>>,
        completedBars: MutableList<BarEntry>,
        completedLine: MutableList<Entry>,
        canceledBars: MutableList<BarEntry>,
        canceledLine: MutableList<Entry>,
    ): Pair<Float, Float> {
        var day = from
        var completedTotal = 0f
        var canceledTotal = 0f
        while (!day.isAfter(to)) {
            val x = day.toEpochDay().toFloat()
            val completed = (counts[day]?.first ?: 0).toFloat()
            val canceled = (counts[day]?.second ?: 0).toFloat()
            completedBars.add(BarEntry(x - BAR_OFFSET, completed))
            completedLine.add(Entry(x - BAR_OFFSET, completed))
            canceledBars.add(BarEntry(x + BAR_OFFSET, canceled))
            canceledLine.add(Entry(x + BAR_OFFSET, canceled))
            completedTotal += completed
            canceledTotal += canceled
            day = day.plusDays(1)
        }
        return Pair(completedTotal, canceledTotal)
    }
}
