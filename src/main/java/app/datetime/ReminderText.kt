package app.datetime

import android.content.Context
import com.prilera.R
import java.time.Duration

/** The text of a reminder set [reminder] before a date-time: none, at the time, or how long before. */
object ReminderText {
    fun format(context: Context, reminder: Duration?): String = when {
        reminder == null -> context.getString(R.string.reminder_none)
        reminder.isZero -> context.getString(R.string.reminder_on_time)
        else -> context.getString(R.string.reminder_before, DateFormats.formatDuration(context.resources, reminder))
    }
}
