/*
 * Turns agenda data into display rows in one of two ways, picked by mode. Mode 0 turns
 * SelectionResult rows into group, list and heading items and may put an inbox list first. Other
 * modes query the Android calendar provider's Instances table for the given calendar ids and date
 * range, and map each cursor row to an XEvent. The constructor is private, so callers go through
 * the CoroutineScope.loadData extension, which builds a loader and runs load once.
 */
package app.home

import android.Manifest
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import app.agenda.items.BaseItem
import app.agenda.items.GroupItem
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.SelectionResult
import app.colors.toHexColor
import app.coroutines.CalendarQuery
import app.dates.toLocalDateTime
import logging.Logger
import com.prilera.R
import com.prilera.model.XEvent
import com.prilera.model.XIcon
import com.prilera.model.XList
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Locale

// Mode 0 builds the list headings (owner is a TaskRenderer, start is the filter text),
// any other mode loads calendar events (owner is a CalendarQuery, start and end are dates).
class ListDataLoader private constructor(
    private val coroutineScope: CoroutineScope,
    private val mode: Int,
    private val owner: Any,
    private val items: List<Any>,
    private val start: Any?,
    private val end: Any?
) {
    /**
     * Only mode 0 builds headings; every other value, negatives included, loads events.
     */
    fun load(): List<Any> =
        when (mode) {
            0 -> loadHeadings()
            else -> loadEvents()
        }

    private fun loadHeadings(): List<BaseItem> {
        // A cast failure throws ClassCastException if the owner does not match the mode.
        val renderer = owner as TaskRenderer
        val startTime = System.currentTimeMillis()
        Logger.debug("ListHeadings render started at ${coroutineScope.coroutineContext}")

        // mutableSetOf keeps insertion order and drops items that compare equal, so a repeated
        // group, list or heading appears once.
        val lists: MutableSet<BaseItem> = mutableSetOf()
        for (item in items as List<SelectionResult>) {
            // Heading mode accepts only rows with no task and no event; any other row throws
            // IllegalArgumentException.
            require(item.task == null) { "Task should be null" }
            require(item.event == null) { "Event should be null" }

            if (item.group != null) {
                lists.add(GroupItem(item.group))
            }

            if (item.list != null) {
                lists.add(XListItem(item.list))
            }

            if (item.heading != null) {
                lists.add(HeadingItem(item.heading))
            }
        }

        val result = lists.toMutableList()
        val first = result.firstOrNull()

        val inbox = renderer.context.getString(R.string.inbox)
        // A null filter always adds the inbox. Otherwise the inbox is added when its localized
        // name contains the filter text, ignoring case, or when the first item is a heading with
        // no listId.
        val filter = start as String?
        val useInbox =
            filter == null || inbox.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
                    || first is HeadingItem && first.heading.listId == null
        if (useInbox) {
            val inboxList = XList(
                id = "inbox",
                position = 0L,
                color = ContextCompat.getColor(renderer.context, R.color.defaultColor).toHexColor(),
                name = inbox
            )
            // The inbox goes at index 0, ahead of every collected item.
            result.add(0, XListItem(inboxList))
        }

        Logger.debug("ListHeadings render finished -> ${System.currentTimeMillis() - startTime}")
        return result
    }

    private fun loadEvents(): List<XEvent> {
        val result = mutableListOf<XEvent>()

        val context = (owner as CalendarQuery).context
        // Without READ_CALENDAR the result is an empty list, with no exception.
        val isGranted = context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) return result

        // With no calendar ids, the selection below would contain an empty IN list, so the loader
        // returns early.
        if (items.isEmpty()) return result

        // The range runs from the start of the first day to the last instant of the end day, in
        // the device zone, as epoch millis.
        val start = (start as LocalDate).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end = (end as LocalDate).atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // items are joined with ", ". For example, ids 3 and 7 give CALENDAR_ID IN (3, 7).
        val selection = "${CalendarContract.Instances.CALENDAR_ID} IN (${items.joinToString()})"
        val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        // The Instances URI takes begin and end millis as path segments, in that order.
        ContentUris.appendId(builder, start)
        ContentUris.appendId(builder, end)
        // A null cursor throws NullPointerException.
        val cursor = context.contentResolver.query(
            builder.build(),
            CalendarQuery.EVENT_PROJECTION,
            selection,
            null,
            null
        )!!
        // use closes the cursor even when mapping a row throws.
        cursor.use {
        while (cursor.moveToNext()) {
            // Column indexes must follow the order of CalendarQuery.EVENT_PROJECTION.
            val calendarId: Long = cursor.getLong(0)
            val title: String = cursor.getString(1)
            // A null color column falls back to black.
            val color: Int = when(cursor.isNull(2)) {
                true -> null
                else -> cursor.getInt(2)
            } ?: Color.BLACK

            val eventId = cursor.getLong(3)
            val eventTitle = cursor.getString(4)

            val description = cursor.getString(5)

            val startDateLong = cursor.getLong(6)
            val endDateLong = cursor.getLong(7)
            val timezone = if (cursor.isNull(8)) null else cursor.getString(8)

            // Only a stored value of 1 counts as all-day. A null or any other value gives false.
            val allDay = when(cursor.isNull(9)) {
                true -> null
                else -> cursor.getInt(9)
            } == 1

            var recurrenceRule: String? = if (cursor.isNull(10)) null else cursor.getString(10)

            // The calendar provider stores all-day times at UTC midnight, so they are read in UTC.
            // Timed events use the device zone.
            val eventStartDateTime: LocalDateTime = startDateLong.toLocalDateTime(when (allDay) {
                false -> ZoneId.systemDefault()
                else -> ZoneOffset.UTC
            })

            val eventEndDateTime: LocalDateTime = endDateLong.toLocalDateTime(when (allDay) {
                false -> ZoneId.systemDefault()
                else -> ZoneOffset.UTC
            })

            // The id joins eventId, calendarId and the instance start, so each occurrence of a
            // recurring event is distinct. For example, event 42 in calendar 3 starting at
            // 86400000 gives "42:3:86400000". A missing recurrence rule is passed as an empty
            // string.
            result.add(XEvent(
                "$eventId:$calendarId:$startDateLong",
                calendarId.toString(),
                eventTitle,
                description,
                recurrenceRule ?: "",
                eventStartDateTime,
                eventEndDateTime,
                timezone,
                allDay,
                timezone != null,
                "google",
                XIcon.GOOGLE.uid,
                color.toHexColor(),
                title,
                false
            ))
        }
        }

        return result
    }

    companion object {
        /**
         * This does not switch dispatchers. Loading runs on the calling coroutine's thread, and
         * the scope is used only in mode 0's log line.
         */
        suspend fun CoroutineScope.loadData(mode: Int, owner: Any, items: List<Any>, start: Any?, end: Any?): List<Any> {
            val scope = ListDataLoader(this, mode, owner, items, start, end)
            return scope.load()
        }
    }
}
