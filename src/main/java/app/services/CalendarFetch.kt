package app.services

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.CalendarContract
import app.coroutines.CalendarQuery
import app.util.toHex
import com.prilera.model.XCalendar
import com.prilera.model.XIcon
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the visible calendars of the device account [accountName] through [service]'s context
 * (kind 0, the only one callers use). Without the READ_CALENDAR grant the list is empty. The
 * second argument is always null at the callers.
 */
class CalendarFetch(
    private val kind: Int,
    private val unused: Any?,
    private val service: CalendarQuery,
    private val accountName: String?,
) : suspend (CoroutineScope) -> List<XCalendar> {

    override suspend fun invoke(scope: CoroutineScope): List<XCalendar> {
        val calendars = mutableListOf<XCalendar>()
        val context = service.context
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return calendars
        }
        val cursor = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            CalendarQuery.CALENDAR_PROJECTION,
            "account_name = ? AND visible = 1",
            arrayOf(accountName),
            null,
        ) ?: return calendars
        cursor.use {
            while (it.moveToNext()) {
                // Columns come in CALENDAR_PROJECTION's order: id, name, colour, primary flag.
                val color = if (it.isNull(2)) Color.BLACK else it.getInt(2)
                calendars.add(
                    XCalendar(
                        it.getLong(0).toString(),
                        it.getString(1),
                        color.toHex(),
                        XIcon.GOOGLE.uid,
                        it.getInt(3) == 1,
                        "google",
                        false,
                    )
                )
            }
        }
        return calendars
    }
}
