/*
 * Derives the display values for one selected stats range: which of the three range labels is
 * drawn semibold, how opaque the labels are, and the title text. All values are computed once at
 * construction, and `LocalDate.now()` is read at that moment, so a new instance is needed when the
 * range or the day changes.
 */
package app.di2

import android.content.res.Resources
import app.datetime.DateFormats.formatShortDate
import com.prilera.R
import com.prilera.model.type.RangeType
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RangeUiState(
    resources: Resources,
    range: RangeType,
    rangeDates: Pair<LocalDate, LocalDate>,
) {
    val isDaily = range == RangeType.DAILY
    val dailyStyle = if (isDaily) R.font.semibold else R.font.regular
    val isWeekly = range == RangeType.WEEKLY
    val weeklyStyle = if (isWeekly) R.font.semibold else R.font.regular
    val isMonthly = range == RangeType.MONTHLY
    val monthlyStyle = if (isMonthly) R.font.semibold else R.font.regular
    val showXLabels = true
    val barWidth = 1f

    // The range ends before today
    val isPast = rangeDates.second < LocalDate.now()
    /**
     * Full opacity only when the range ended before today; a range that includes today or lies
     * ahead gets 0.5.
     */
    val labelAlpha = if (isPast) 1f else 0.5f

    val title = when (range) {
        RangeType.DAILY -> {
            formatShortDate(resources, rangeDates.first)
        }
        RangeType.WEEKLY -> {
            "${formatShortDate(resources, rangeDates.first)} - ${formatShortDate(resources, rangeDates.second)}"
        }
        RangeType.MONTHLY -> {
            // A month in the current year is titled by month name alone; a month in any other year
            // adds the four-digit year after the name.
            if (rangeDates.first.year == LocalDate.now().year)
                rangeDates.first.format(DateTimeFormatter.ofPattern("MMMM"))
            else
                rangeDates.first.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
        }
    }
}
