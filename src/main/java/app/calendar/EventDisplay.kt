/*
 * Turns an optional XDateTime plus a duration, reminder, rating and completion flag into values
 * ready to bind: date texts, time text and visibility, duration and reminder icons with their
 * texts, rating flags, and the view id and description to use. Everything is computed once in
 * init, so a changed input needs a new instance.
 */
package app.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.datetime.DateFormats
import app.datetime.ReminderText
import com.prilera.R
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class EventDisplay(
    _context: Context,
    _milli: XDateTime?,
    _duration: Duration,
    _reminder: Duration?,
    _rating: Int,
    _completed: Boolean
) {
    val monthName: String
    val dayOfMonthText: String
    val dayOfWeekText: String
    val timeText: String
    val timeVisibility: Int
    val durationIcon: Drawable?
    val durationText: String
    val reminderIcon: Drawable?
    val reminderText: String

    val isFixedTime: Boolean
    val isFlexibleTime: Boolean
    val isAnytime: Boolean
    val isFlexibleAllDay: Boolean

    val viewId: Int
    val descriptionText: String

    init {
        // With no date-time the date texts fall back to today in the default locale, while
        // timeVisibility below hides the time.
        val date: LocalDate = _milli?.date ?: LocalDate.now()
        monthName = date.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        dayOfMonthText = date.dayOfMonth.toString()
        dayOfWeekText = date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        val t = _milli?.time
        // A concrete time wins over a flexible time. With neither, or with no date-time at all,
        // the no-time string is used.
        if (t != null) {
            timeText = DateFormats.formatTime(t)
        } else if (_milli?.flexibleTime != null) {
            timeText = when (_milli.flexibleTime) {
                FlexibleTimeType.AFTERNOON -> _context.getString(R.string.flexible_any_time)
                FlexibleTimeType.NIGHT -> _context.getString(R.string.flexible_all_day)
                FlexibleTimeType.MORNING -> _context.getString(R.string.flexible_morning)
                FlexibleTimeType.EVENING -> _context.getString(R.string.flexible_evening)
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            timeText = _context.getString(R.string.event_no_time)
        }
        timeVisibility = if (_milli != null) View.VISIBLE else View.GONE
        // Any non-zero duration, a negative one included, gets the duration icon.
        val durationIconRes = if (_duration != Duration.ZERO) R.drawable.ic_duration else R.drawable.ic_duration_none
        durationIcon = ContextCompat.getDrawable(_context, durationIconRes)
        durationText = DateFormats.formatDuration(_context.resources, _duration)

        // A reminder on the date-time takes precedence over the one passed separately. When both
        // are null, the none icon is chosen and ReminderText.format receives null.
        val remind = _milli?.reminder ?: _reminder
        val iconId = if (remind != null) R.drawable.ic_reminder else R.drawable.ic_reminder_none
        reminderIcon = ContextCompat.getDrawable(_context, iconId)
        reminderText = ReminderText.format(_context, remind)

        // Ratings 0, 1 and 3 also need a date-time, but rating 2 sets isAnytime even when _milli
        // is null; any other rating leaves all four flags false. Example: rating 1 with a
        // date-time sets only isFlexibleTime.
        isFixedTime = _milli != null && _rating == 0
        isFlexibleTime = _milli != null && _rating == 1
        isAnytime = _rating == 2
        isFlexibleAllDay = _milli != null && _rating == 3

        viewId = if (_completed) R.id.event_completed_view else R.id.event_view
        descriptionText = _context.getString(if (_completed) R.string.date_time_picker_done_all_day else R.string.date_time_picker_done)
    }
}
