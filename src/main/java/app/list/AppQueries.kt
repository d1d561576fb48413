/*
 * Bundles a fixed set of small actions behind one function object. An integer chosen at
 * construction selects, on every invoke call, one of three kinds of action: a dialog-dismissal
 * callback, an identity callback, or a database read or delete run on an SQLiteConnection. The
 * single parameter is cast to DialogFragment or SQLiteConnection according to that index, so
 * callers must pass the matching type. Each database action prepares its own statement, steps
 * through the rows and maps columns into model objects, using EntityConverters for dates, times,
 * durations and enums. It then closes the statement in a finally block. No mutable state is shared
 * between calls.
 */
package app.list

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.agenda.items.EntityConverters
import app.agenda.items.SelectionResult
import androidx.fragment.app.DialogFragment
import com.prilera.model.XAlarm
import com.prilera.model.XAlarmState
import com.prilera.model.XCalendar
import com.prilera.model.XCategory
import com.prilera.model.XCollapsedState
import com.prilera.model.XDateTime
import com.prilera.model.XEvent
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XPendingAttachment
import com.prilera.model.type.AlarmType

/**
 * queryIndex is fixed for the life of the instance and is the only input to the dispatch in
 * invoke. Because the class implements the function type (Any?) -> Any?, every result comes back
 * untyped. Callers must cast it to the list, count or Unit that the chosen action produces.
 */
class AppQueries(private val queryIndex: Int) : (Any?) -> Any? {

    private fun onListFragmentDialog(it: Any?): Any? {
        // A null or non-DialogFragment argument makes this cast throw before the handler runs. The
        // same applies to every dialog callback in this class.
        it as DialogFragment

        // dismiss() gives back Unit, so this callback's result is Unit typed as Any?. Indices 0,
        // 1, 2, 4 and 5 all route to methods with this same cast-then-dismiss body.
        return it.dismiss()
    }

    /**
     * Reached through index 1, with the same body as onListFragmentDialog.
     */
    private fun onListEditorDismissDialog(it: Any?): Any? {
        it as DialogFragment
        
        return it.dismiss()
    }

    /**
     * Reached through index 2, and behaves exactly like the two callbacks above.
     */
    private fun onListEditorDialogDismissed(it: Any?): Any? {
        it as DialogFragment
        
        return it.dismiss()
    }

    /**
     * Index 3 returns its argument unchanged, null included, without any cast. It is the only
     * action here that accepts an argument of any type.
     */
    private val identityCallback: (Any?) -> Any? = { it }

    /**
     * Index 4 uses the same DialogFragment cast and dismiss as the earlier callbacks.
     */
    private fun onTaskEditorDismissTagDialog(it: Any?): Any? {
        it as DialogFragment

        return it.dismiss()
    }
    /**
     * Index 5 behaves identically to onTaskEditorDismissTagDialog.
     */
    private fun onTaskEditorDismissDialog(it: Any?): Any? {
        it as DialogFragment

        return it.dismiss()
    }

    /**
     * Index 6 is held as a lambda rather than a method. It ends with an explicit Unit, so its
     * result matches the Unit that the method-based callbacks return from dismiss().
     */
    private val dismissOptionsDialog: (Any?) -> Any? = {
        it as DialogFragment

        it.dismiss()

        Unit
    }

    /**
     * Counts pending lists and pending tasks together and returns the total as an Int. It returns
     * null if the first step yields no row or the value is NULL.
     */
    private fun countReminderItems(it: Any?): Any? {
        it as SQLiteConnection

        // UNION ALL keeps every row from both halves, so the two counts simply add. Example: 2
        // pending lists with a do-date or deadline reminder, plus 3 pending tasks that are pinned
        // or have a reminder, give 5. A task that is both pinned and has a reminder is still one
        // row and counts once. Rows whose status is NULL fail the equality test and are left out.
        val _sql = """
        SELECT COUNT(*)
        FROM (
            SELECT list_id AS id
            FROM list l
            WHERE list_status = 'PENDING' AND (list_do_date_reminder IS NOT NULL OR list_deadline_reminder IS NOT NULL)
    
            UNION ALL
            
            SELECT task_id AS id
            FROM task t
            WHERE task_status = 'PENDING' AND (task_is_pinned = 1 OR task_do_date_reminder IS NOT NULL OR task_deadline_reminder IS NOT NULL)
        )
        """

        // The statement is prepared outside the try, so a prepare failure propagates with nothing
        // to close. Once preparation succeeds, the finally block closes the statement whether
        // mapping succeeds or throws.
        val _stmt = it.prepare(_sql)
        return try {
            // toInt keeps only the low 32 bits of the Long, so the Int equals the count for any
            // value up to Int.MAX_VALUE (2147483647).
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads every alarm row into a list of XAlarm. The list is empty when the table is empty. No
     * ORDER BY is given, so row order is whatever SQLite returns.
     */
    private fun selectAllAlarms(it: Any?): Any? {
        it as SQLiteConnection

        // SELECT * ties the mapping to column names rather than positions, which is why each index
        // below is looked up by name.
        val _sql = "SELECT * FROM alarm"

        val _stmt = it.prepare(_sql)
        return try {
            // Cache column indices once before the loop
            val _cursorIndexOfAlarmId = getColumnIndexOrThrow(_stmt, "alarm_id")
            val _cursorIndexOfAlarmType = getColumnIndexOrThrow(_stmt, "alarm_type")
            val _cursorIndexOfAlarmReminder = getColumnIndexOrThrow(_stmt, "alarm_reminder")
            val _cursorIndexOfAlarmDate = getColumnIndexOrThrow(_stmt, "alarm_date")
            val _cursorIndexOfAlarmTime = getColumnIndexOrThrow(_stmt, "alarm_time")
            val _cursorIndexOfAlarmName = getColumnIndexOrThrow(_stmt, "alarm_name")
            val _cursorIndexOfAlarmNotes = getColumnIndexOrThrow(_stmt, "alarm_notes")
            val _cursorIndexOfAlarmColor = getColumnIndexOrThrow(_stmt, "alarm_color")
            val _cursorIndexOfAlarmIcon = getColumnIndexOrThrow(_stmt, "alarm_icon")
            val _cursorIndexOfAlarmIsPinned = getColumnIndexOrThrow(_stmt, "alarm_is_pinned")
            val _cursorIndexOfAlarmParentId = getColumnIndexOrThrow(_stmt, "alarm_parent_id")
            val _cursorIndexOfAlarmParentName = getColumnIndexOrThrow(_stmt, "alarm_parent_name")
            val _cursorIndexOfAlarmParentColor = getColumnIndexOrThrow(_stmt, "alarm_parent_color")
            val _cursorIndexOfAlarmIsAcknowledged = getColumnIndexOrThrow(_stmt, "alarm_is_acknowledged")
            val _cursorIndexOfAlarmSnoozedUntil = getColumnIndexOrThrow(_stmt, "alarm_snoozed_until")
            val _result = ArrayList<XAlarm>()
            // Each step() that returns true makes one row current. When it returns false the rows
            // are exhausted and the loop ends.
            while (_stmt.step()) {
                // Fields unwrapped with !! (id, type, name, color, icon) throw
                // NullPointerException when their column is NULL, while notes and the three parent
                // fields stay nullable. AlarmType.valueOf needs the stored text to match a
                // constant name exactly, including case, or it throws IllegalArgumentException.
                // Booleans treat any non-zero integer as true: 1 or 2 both give true, and 0 gives
                // false.
                _result.add(XAlarm(
                    id = (if (_stmt.isNull(_cursorIndexOfAlarmId)) null else _stmt.getText(_cursorIndexOfAlarmId))!!,
                    type = AlarmType.valueOf((if (_stmt.isNull(_cursorIndexOfAlarmType)) null else _stmt.getText(_cursorIndexOfAlarmType))!!),
                    reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfAlarmReminder)) null else _stmt.getText(_cursorIndexOfAlarmReminder)),
                    date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfAlarmDate)) null else _stmt.getText(_cursorIndexOfAlarmDate)),
                    time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfAlarmTime)) null else _stmt.getText(_cursorIndexOfAlarmTime)),
                    name = (if (_stmt.isNull(_cursorIndexOfAlarmName)) null else _stmt.getText(_cursorIndexOfAlarmName))!!,
                    notes = if (_stmt.isNull(_cursorIndexOfAlarmNotes)) null else _stmt.getText(_cursorIndexOfAlarmNotes),
                    color = (if (_stmt.isNull(_cursorIndexOfAlarmColor)) null else _stmt.getText(_cursorIndexOfAlarmColor))!!,
                    icon = (if (_stmt.isNull(_cursorIndexOfAlarmIcon)) null else _stmt.getText(_cursorIndexOfAlarmIcon))!!,
                    isPinned = _stmt.getLong(_cursorIndexOfAlarmIsPinned).toInt() != 0,
                    parentId = if (_stmt.isNull(_cursorIndexOfAlarmParentId)) null else _stmt.getText(_cursorIndexOfAlarmParentId),
                    parentName = if (_stmt.isNull(_cursorIndexOfAlarmParentName)) null else _stmt.getText(_cursorIndexOfAlarmParentName),
                    parentColor = if (_stmt.isNull(_cursorIndexOfAlarmParentColor)) null else _stmt.getText(_cursorIndexOfAlarmParentColor),
                    isAcknowledged = _stmt.getLong(_cursorIndexOfAlarmIsAcknowledged).toInt() != 0,
                    snoozedUntil = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfAlarmSnoozedUntil)) null else _stmt.getText(_cursorIndexOfAlarmSnoozedUntil))
                ))
            }
            // The list is the value of the try expression, so the method returns it after finally
            // has closed the statement. If any row throws during mapping, the partly filled list
            // is discarded.
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads only the five columns that describe an alarm's state, producing one XAlarmState per
     * alarm row in unspecified order.
     */
    private fun selectAlarmStates(it: Any?): Any? {
        it as SQLiteConnection

        // This column order fixes the positional indices 0 to 4 used in the loop. Inserting or
        // reordering a column would silently shift every index after it, because nothing here is
        // looked up by name.
        val _sql = """
        SELECT 
            alarm_id, 
            alarm_date, 
            alarm_time, 
            alarm_is_acknowledged, 
            alarm_snoozed_until 
        FROM alarm
        """

        val _stmt = it.prepare(_sql)
        return try {
            val _result = ArrayList<XAlarmState>()
            while (_stmt.step()) {
                // id must be non-null. For date, time and snoozedUntil, null is passed straight to
                // the converters when the column is NULL. isAcknowledged reads the integer
                // directly and is true for any non-zero value.
                _result.add(XAlarmState(
                    id = (if (_stmt.isNull(0)) null else _stmt.getText(0))!!,
                    date = EntityConverters.parseDate(if (_stmt.isNull(1)) null else _stmt.getText(1)),
                    time = EntityConverters.parseTime(if (_stmt.isNull(2)) null else _stmt.getText(2)),
                    isAcknowledged = _stmt.getLong(3).toInt() != 0,
                    snoozedUntil = EntityConverters.parseDateTime(if (_stmt.isNull(4)) null else _stmt.getText(4))
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every pending attachment, unordered. All three fields are unwrapped with !!, so a NULL
     * in any of them throws and nothing is returned.
     */
    private fun selectAllPendingAttachments(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = "SELECT * FROM pending_attachment"

        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfPendingAttachmentId = getColumnIndexOrThrow(_stmt, "pending_attachment_id")
            val _cursorIndexOfPendingAttachmentTaskId = getColumnIndexOrThrow(_stmt, "pending_attachment_task_id")
            val _cursorIndexOfPendingAttachmentUri = getColumnIndexOrThrow(_stmt, "pending_attachment_uri")
            val _result = ArrayList<XPendingAttachment>()
            while (_stmt.step()) {
                _result.add(XPendingAttachment(
                    id = (if (_stmt.isNull(_cursorIndexOfPendingAttachmentId)) null else _stmt.getText(_cursorIndexOfPendingAttachmentId))!!,
                    taskId = (if (_stmt.isNull(_cursorIndexOfPendingAttachmentTaskId)) null else _stmt.getText(_cursorIndexOfPendingAttachmentTaskId))!!,
                    uri = (if (_stmt.isNull(_cursorIndexOfPendingAttachmentUri)) null else _stmt.getText(_cursorIndexOfPendingAttachmentUri))!!
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the collapsed-state rows whose view id equals the fixed text DASHBOARD, one
     * XCollapsedState per row.
     */
    private fun selectDashboardCollapsedStates(it: Any?): Any? {
        it as SQLiteConnection

        // The ? placeholder is filled by a bind call below rather than written into the SQL. It
        // must be bound before the first step().
        val _sql = "SELECT * FROM collapsed_state WHERE collapsed_state_view_id = ?"

        val _stmt = it.prepare(_sql)
        return try {
            // Bind indices are 1-based, so 1 targets the only placeholder.
            _stmt.bindText(1, "DASHBOARD")
            val _cursorIndexOfCollapsedStateViewId = getColumnIndexOrThrow(_stmt, "collapsed_state_view_id")
            val _cursorIndexOfCollapsedStateItemId = getColumnIndexOrThrow(_stmt, "collapsed_state_item_id")
            val _cursorIndexOfCollapsedStateIsCollapsed = getColumnIndexOrThrow(_stmt, "collapsed_state_is_collapsed")
            val _result = ArrayList<XCollapsedState>()
            while (_stmt.step()) {
                // Because of the equality filter, viewId carries the bound text on every returned
                // row. isCollapsed is true for any non-zero stored integer.
                _result.add(XCollapsedState(
                    viewId = (if (_stmt.isNull(_cursorIndexOfCollapsedStateViewId)) null else _stmt.getText(_cursorIndexOfCollapsedStateViewId))!!,
                    itemId = (if (_stmt.isNull(_cursorIndexOfCollapsedStateItemId)) null else _stmt.getText(_cursorIndexOfCollapsedStateItemId))!!,
                    isCollapsed = _stmt.getLong(_cursorIndexOfCollapsedStateIsCollapsed).toInt() != 0
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the calendars whose provider column equals the literal in the WHERE clause, in
     * unspecified order. An empty list means no rows match.
     */
    private fun selectGoogleCalendars(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = "SELECT * FROM calendar WHERE calendar_provider = 'google'"

        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfCalendarId = getColumnIndexOrThrow(_stmt, "calendar_id")
            val _cursorIndexOfCalendarName = getColumnIndexOrThrow(_stmt, "calendar_name")
            val _cursorIndexOfCalendarColor = getColumnIndexOrThrow(_stmt, "calendar_color")
            val _cursorIndexOfCalendarIcon = getColumnIndexOrThrow(_stmt, "calendar_icon")
            val _cursorIndexOfCalendarIsPrimary = getColumnIndexOrThrow(_stmt, "calendar_is_primary")
            val _cursorIndexOfCalendarProvider = getColumnIndexOrThrow(_stmt, "calendar_provider")
            val _cursorIndexOfCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "calendar_is_enabled")
            val _result = ArrayList<XCalendar>()
            while (_stmt.step()) {
                // id, name, color, icon and provider are unwrapped with !!, so a NULL in any of
                // them throws. isPrimary and isEnabled become true for any non-zero value.
                _result.add(XCalendar(
                    id = (if (_stmt.isNull(_cursorIndexOfCalendarId)) null else _stmt.getText(_cursorIndexOfCalendarId))!!,
                    name = (if (_stmt.isNull(_cursorIndexOfCalendarName)) null else _stmt.getText(_cursorIndexOfCalendarName))!!,
                    color = (if (_stmt.isNull(_cursorIndexOfCalendarColor)) null else _stmt.getText(_cursorIndexOfCalendarColor))!!,
                    icon = (if (_stmt.isNull(_cursorIndexOfCalendarIcon)) null else _stmt.getText(_cursorIndexOfCalendarIcon))!!,
                    isPrimary = _stmt.getLong(_cursorIndexOfCalendarIsPrimary).toInt() != 0,
                    provider = (if (_stmt.isNull(_cursorIndexOfCalendarProvider)) null else _stmt.getText(_cursorIndexOfCalendarProvider))!!,
                    isEnabled = _stmt.getLong(_cursorIndexOfCalendarIsEnabled).toInt() != 0
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Applies the same filter and mapping as the unsorted calendar query above and differs only in
     * the ORDER BY.
     */
    private fun selectGoogleCalendarsSorted(it: Any?): Any? {
        it as SQLiteConnection

        // DESC on calendar_is_primary puts rows with the larger flag first, so a primary calendar
        // (1) precedes the others (0), and ties are then sorted by name ascending. Example: B
        // marked primary, with A and C not primary, come back as B, A, C.
        val _sql = """
        SELECT * 
        FROM calendar
        WHERE calendar_provider = 'google'
        ORDER BY calendar_is_primary DESC, calendar_name
    """

        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfCalendarId = getColumnIndexOrThrow(_stmt, "calendar_id")
            val _cursorIndexOfCalendarName = getColumnIndexOrThrow(_stmt, "calendar_name")
            val _cursorIndexOfCalendarColor = getColumnIndexOrThrow(_stmt, "calendar_color")
            val _cursorIndexOfCalendarIcon = getColumnIndexOrThrow(_stmt, "calendar_icon")
            val _cursorIndexOfCalendarIsPrimary = getColumnIndexOrThrow(_stmt, "calendar_is_primary")
            val _cursorIndexOfCalendarProvider = getColumnIndexOrThrow(_stmt, "calendar_provider")
            val _cursorIndexOfCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "calendar_is_enabled")
            val _result = ArrayList<XCalendar>()
            while (_stmt.step()) {
                _result.add(XCalendar(
                    id = (if (_stmt.isNull(_cursorIndexOfCalendarId)) null else _stmt.getText(_cursorIndexOfCalendarId))!!,
                    name = (if (_stmt.isNull(_cursorIndexOfCalendarName)) null else _stmt.getText(_cursorIndexOfCalendarName))!!,
                    color = (if (_stmt.isNull(_cursorIndexOfCalendarColor)) null else _stmt.getText(_cursorIndexOfCalendarColor))!!,
                    icon = (if (_stmt.isNull(_cursorIndexOfCalendarIcon)) null else _stmt.getText(_cursorIndexOfCalendarIcon))!!,
                    isPrimary = _stmt.getLong(_cursorIndexOfCalendarIsPrimary).toInt() != 0,
                    provider = (if (_stmt.isNull(_cursorIndexOfCalendarProvider)) null else _stmt.getText(_cursorIndexOfCalendarProvider))!!,
                    isEnabled = _stmt.getLong(_cursorIndexOfCalendarIsEnabled).toInt() != 0
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every event row in unspecified order. Calendar icon, color, name and enabled state are
     * read from columns on the event row itself into each XEvent.
     */
    private fun selectAllEvents(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = "SELECT * FROM event"

        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
            val _cursorIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
            val _cursorIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
            val _cursorIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
            val _cursorIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
            val _cursorIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
            val _cursorIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
            val _cursorIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
            val _cursorIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
            val _cursorIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
            val _cursorIndexOfEventProivder = getColumnIndexOrThrow(_stmt, "event_provider")
            val _cursorIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
            val _cursorIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
            val _cursorIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
            val _cursorIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
            val _result = ArrayList<XEvent>()
            while (_stmt.step()) {
                // id, calendarId, title, location, provider and the three calendar display fields
                // throw on NULL, while description and recurringRule may be null. startDate and
                // endDate are unwrapped after parsing, so either a NULL column or a parse that
                // yields null throws.
                _result.add(XEvent(
                    id = (if (_stmt.isNull(_cursorIndexOfEventId)) null else _stmt.getText(_cursorIndexOfEventId))!!,
                    calendarId = (if (_stmt.isNull(_cursorIndexOfEventCalendarId)) null else _stmt.getText(_cursorIndexOfEventCalendarId))!!,
                    title = (if (_stmt.isNull(_cursorIndexOfEventTitle)) null else _stmt.getText(_cursorIndexOfEventTitle))!!,
                    description = if (_stmt.isNull(_cursorIndexOfEventDescription)) null else _stmt.getText(_cursorIndexOfEventDescription),
                    location = (if (_stmt.isNull(_cursorIndexOfEventLocation)) null else _stmt.getText(_cursorIndexOfEventLocation))!!,
                    startDate = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfEventStartDate)) null else _stmt.getText(_cursorIndexOfEventStartDate))!!,
                    endDate = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfEventEndDate)) null else _stmt.getText(_cursorIndexOfEventEndDate))!!,
                    recurringRule = if (_stmt.isNull(_cursorIndexOfEventRecurringRule)) null else _stmt.getText(_cursorIndexOfEventRecurringRule),
                    isAllDay = _stmt.getLong(_cursorIndexOfEventIsAllDay).toInt() != 0,
                    isRecurring = _stmt.getLong(_cursorIndexOfEventIsRecurring).toInt() != 0,
                    provider = (if (_stmt.isNull(_cursorIndexOfEventProivder)) null else _stmt.getText(_cursorIndexOfEventProivder))!!,
                    calendarIcon = (if (_stmt.isNull(_cursorIndexOfEventCalendarIcon)) null else _stmt.getText(_cursorIndexOfEventCalendarIcon))!!,
                    calendarColor = (if (_stmt.isNull(_cursorIndexOfEventCalendarColor)) null else _stmt.getText(_cursorIndexOfEventCalendarColor))!!,
                    calendarName = (if (_stmt.isNull(_cursorIndexOfEventCalendarName)) null else _stmt.getText(_cursorIndexOfEventCalendarName))!!,
                    isCalendarEnabled = _stmt.getLong(_cursorIndexOfEventCalendarIsEnabled).toInt() != 0
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes every calendar row whose provider equals the literal below, then returns Unit.
     */
    private fun deleteGoogleCalendars(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = "DELETE FROM calendar WHERE calendar_provider = 'google'"

        val _stmt = it.prepare(_sql)
        try {
            // A DELETE produces no result rows, so a single step() runs it to completion, and its
            // Boolean result is not used. Zero matching rows is not an error; nothing is deleted.
            _stmt.step()
        } finally {
            _stmt.close()
        }

        // Unit is returned explicitly because the try here is used as a statement, not as the
        // returned expression.
        return Unit
    }

    /**
     * Returns every group id as a nullable String, in unspecified order.
     */
    private fun selectGroupIds(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = "SELECT group_id FROM `group`"

        val _stmt = it.prepare(_sql)
        return try {
            val _result = ArrayList<String?>()
            while (_stmt.step()) {
                // isNull is checked first, so a NULL id is kept as a null entry rather than
                // skipped or read as text.
                _result.add(if (_stmt.isNull(0)) null else _stmt.getText(0))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Maps every group to an XGroup, sorted by group_name ascending.
     */
    private fun selectGroupsByName(it: Any?): Any? {
        it as SQLiteConnection

        val _sql = """
        SELECT g.*
        FROM `group` g
        ORDER BY group_name
    """
        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfGroupId = getColumnIndexOrThrow(_stmt, "group_id")
            val _cursorIndexOfGroupPosition = getColumnIndexOrThrow(_stmt, "group_position")
            val _cursorIndexOfGroupName = getColumnIndexOrThrow(_stmt, "group_name")
            val _cursorIndexOfGroupActiveLists = getColumnIndexOrThrow(_stmt, "group_active_lists")
            val _result = ArrayList<XGroup>()
            while (_stmt.step()) {
                // position and activeLists are read with getLong without a null check, and
                // activeLists is narrowed to Int. id and name must be non-null.
                _result.add(XGroup(
                    id = (if (_stmt.isNull(_cursorIndexOfGroupId)) null else _stmt.getText(_cursorIndexOfGroupId))!!,
                    position = _stmt.getLong(_cursorIndexOfGroupPosition),
                    name = (if (_stmt.isNull(_cursorIndexOfGroupName)) null else _stmt.getText(_cursorIndexOfGroupName))!!,
                    activeLists = _stmt.getLong(_cursorIndexOfGroupActiveLists).toInt()
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the count as a Long, or null. This differs from countReminderItems, countCategories
     * and countIcons, which give an Int, so callers must cast accordingly.
     */
    private fun countGroups(it: Any?): Any? {
        it as SQLiteConnection

        // COUNT(group_id) skips rows whose group_id is NULL, so it can be lower than the number of
        // rows.
        val _sql = "SELECT COUNT(group_id) FROM `group`"

        val _stmt = it.prepare(_sql)
        return try {
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * Counts lists of every status, returned as a Long or null. It is also the action invoke runs
     * for any index it does not list.
     */
    private fun countLists(it: Any?): Any? {
        it as SQLiteConnection

        // As with the group count, COUNT(list_id) leaves out rows whose list_id is NULL.
        val _sql = "SELECT COUNT(list_id) FROM list"

        val _stmt = it.prepare(_sql)
        return try {
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * Counts lists that are pending and have no group, returned as a Long or null.
     */
    private fun countPendingListsWithoutGroup(it: Any?): Any? {
        it as SQLiteConnection

        // SQLite accepts == as equality, so the status test matches the = used in the other
        // queries. Only a NULL list_group_id qualifies, so a list with any group id set is not
        // counted, even if that id matches no group row.
        val _sql = "SELECT COUNT(list_id) FROM list WHERE list_status == 'PENDING' AND list_group_id IS NULL"

        val _stmt = it.prepare(_sql)
        return try {
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * Held as a lambda. The try is its last expression, so the try's value becomes the lambda's
     * result. It counts headings whose list id is NULL.
     */
    private val countHeadingsWithoutList: (Any?) -> Any? = {
        it as SQLiteConnection

        val _sql = """
        SELECT COUNT(heading_id) 
        FROM heading 
        WHERE heading_list_id IS NULL
    """

        val _stmt = it.prepare(_sql)
        try {
            // Yields a Long, or null when no row is produced or the value is NULL.
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * LEFT JOIN keeps headings with no matching list; their list_status is NULL and passes the
     * first test. Example: one heading with no list, one under a PENDING list and one under a list
     * with another status give 2. A heading whose list id matches no list row is also counted.
     */
    private val countActiveHeadings: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = """
        SELECT COUNT(heading_id) 
        FROM heading h
        LEFT JOIN list l ON heading_list_id = list_id
        WHERE list_status IS NULL OR list_status = 'PENDING'
    """

        val _stmt = it.prepare(_sql)
        try {
            // Yields a Long, or null, like the other Long-valued counts.
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the ids of headings that have no list, as nullable Strings in unspecified order.
     */
    private val selectHeadingIdsWithoutList: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = "SELECT heading_id FROM heading WHERE heading_list_id IS NULL"

        val _stmt = it.prepare(_sql)
        try {
            val _result = ArrayList<String?>()
            while (_stmt.step()) {
                _result.add(if (_stmt.isNull(0)) null else _stmt.getText(0))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads pending lists from list_view, sorted by name and then by position among equal names.
     * The SELECT adds a constant 0 as list_overdue_tasks, so overdueTasks is 0 on every XList
     * returned here.
     */
    private val selectPendingListsByName: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = """
        SELECT 
            l.*,
            0 AS list_overdue_tasks
        FROM list_view l
        WHERE list_status = 'PENDING'
        ORDER BY list_name ASC, list_position ASC
    """

        val _stmt = it.prepare(_sql)
        try {
            // Cache column indices once before the loop
            val _cursorIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
            val _cursorIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
            val _cursorIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
            val _cursorIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
            val _cursorIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
            val _cursorIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
            val _cursorIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
            val _cursorIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
            val _cursorIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
            val _cursorIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
            val _cursorIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
            val _cursorIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
            val _cursorIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
            val _cursorIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
            val _cursorIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
            val _cursorIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
            val _cursorIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
            val _cursorIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
            val _cursorIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
            val _cursorIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
            val _cursorIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
            val _cursorIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
            val _cursorIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
            val _cursorIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
            val _cursorIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
            // list_overdue_tasks resolves to the 0 AS alias in this query's SELECT list.
            val _cursorIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
            val _result = ArrayList<XList>()
            while (_stmt.step()) {
                // recipientId is unwrapped with !!, so a row without one throws, while groupId,
                // notes and groupName may be null. totalTasks and pendingTasks are narrowed from
                // Long to Int.
                _result.add(XList(
                    id = (if (_stmt.isNull(_cursorIndexOfListId)) null else _stmt.getText(_cursorIndexOfListId))!!,
                    status = EntityConverters.parseStatus(if (_stmt.isNull(_cursorIndexOfListStatus)) null else _stmt.getText(_cursorIndexOfListStatus)),
                    position = _stmt.getLong(_cursorIndexOfListPosition),
                    icon = (if (_stmt.isNull(_cursorIndexOfListIcon)) null else _stmt.getText(_cursorIndexOfListIcon))!!,
                    color = (if (_stmt.isNull(_cursorIndexOfListColor)) null else _stmt.getText(_cursorIndexOfListColor))!!,
                    viewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_cursorIndexOfListViewAs)) null else _stmt.getText(_cursorIndexOfListViewAs)),
                    sortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_cursorIndexOfListSortBy)) null else _stmt.getText(_cursorIndexOfListSortBy)),
                    groupId = if (_stmt.isNull(_cursorIndexOfListGroupId)) null else _stmt.getText(_cursorIndexOfListGroupId),
                    name = (if (_stmt.isNull(_cursorIndexOfListName)) null else _stmt.getText(_cursorIndexOfListName))!!,
                    notes = if (_stmt.isNull(_cursorIndexOfListNotes)) null else _stmt.getText(_cursorIndexOfListNotes),
                    tags = EntityConverters.parseTags(if (_stmt.isNull(_cursorIndexOfListTags)) null else _stmt.getText(_cursorIndexOfListTags)),
                    isShowLoggedItems = _stmt.getLong(_cursorIndexOfListIsShowLoggedItems).toInt() != 0,
                    loggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfListLoggedOn)) null else _stmt.getText(_cursorIndexOfListLoggedOn)),
                    recipientId = (if (_stmt.isNull(_cursorIndexOfListRecipientId)) null else _stmt.getText(_cursorIndexOfListRecipientId))!!,
                    groupName = if (_stmt.isNull(_cursorIndexOfListGroupName)) null else _stmt.getText(_cursorIndexOfListGroupName),
                    totalTasks = _stmt.getLong(_cursorIndexOfListTotalTasks).toInt(),
                    pendingTasks = _stmt.getLong(_cursorIndexOfListPendingTasks).toInt(),
                    overdueTasks = _stmt.getLong(_cursorIndexOfListOverdueTasks).toInt(),
                    doDate = if (!(_stmt.isNull(_cursorIndexOfListDoDateDate) && _stmt.isNull(_cursorIndexOfListDoDateTime) && _stmt.isNull(_cursorIndexOfListDoDateFlexibleTime) && _stmt.isNull(_cursorIndexOfListDoDateReminder))) {
                        // doDate is null only when all four do-date columns are NULL; if any one
                        // is set, an XDateTime is built. Inside it, date is unwrapped with !!.
                        // Example: with the date column NULL and the time set, the condition is
                        // true, parseDate receives null, and a null result throws.
                        XDateTime(
                            date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDoDateDate)) null else _stmt.getText(_cursorIndexOfListDoDateDate))!!,
                            time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDoDateTime)) null else _stmt.getText(_cursorIndexOfListDoDateTime)),
                            flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDoDateFlexibleTime)),
                            reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDoDateReminder)) null else _stmt.getText(_cursorIndexOfListDoDateReminder))
                        )
                    } else null,
                    deadline = if (!(_stmt.isNull(_cursorIndexOfListDeadlineDate) && _stmt.isNull(_cursorIndexOfListDeadlineTime) && _stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_cursorIndexOfListDeadlineReminder))) {
                        // deadline follows the same all-four-NULL rule as doDate, using the
                        // deadline columns instead.
                        XDateTime(
                            date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDeadlineDate)) null else _stmt.getText(_cursorIndexOfListDeadlineDate))!!,
                            time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDeadlineTime)) null else _stmt.getText(_cursorIndexOfListDeadlineTime)),
                            flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDeadlineFlexibleTime)),
                            reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDeadlineReminder)) null else _stmt.getText(_cursorIndexOfListDeadlineReminder))
                        )
                    } else null
                ))
            }
            // Result order follows the ORDER BY. An empty list means there are no pending lists.
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Uses the same mapping as selectPendingListsByName, but without the status filter or
     * ordering. Lists of every status come back in unspecified order, again with overdueTasks
     * fixed at 0.
     */
    private val selectAllLists: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = """
        SELECT 
            l.*,
            0 AS list_overdue_tasks
        FROM list_view l
    """

        val _stmt = it.prepare(_sql)
        try {
            // Cache column indices once before the loop
            val _cursorIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
            val _cursorIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
            val _cursorIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
            val _cursorIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
            val _cursorIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
            val _cursorIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
            val _cursorIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
            val _cursorIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
            val _cursorIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
            val _cursorIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
            val _cursorIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
            val _cursorIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
            val _cursorIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
            val _cursorIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
            val _cursorIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
            val _cursorIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
            val _cursorIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
            val _cursorIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
            val _cursorIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
            val _cursorIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
            val _cursorIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
            val _cursorIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
            val _cursorIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
            val _cursorIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
            val _cursorIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
            val _cursorIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
            val _result = ArrayList<XList>()
            while (_stmt.step()) {
                // Each row becomes one XList, with the same nullability rules as in the
                // pending-list query, including the required recipientId.
                _result.add(XList(
                    id = (if (_stmt.isNull(_cursorIndexOfListId)) null else _stmt.getText(_cursorIndexOfListId))!!,
                    status = EntityConverters.parseStatus(if (_stmt.isNull(_cursorIndexOfListStatus)) null else _stmt.getText(_cursorIndexOfListStatus)),
                    position = _stmt.getLong(_cursorIndexOfListPosition),
                    icon = (if (_stmt.isNull(_cursorIndexOfListIcon)) null else _stmt.getText(_cursorIndexOfListIcon))!!,
                    color = (if (_stmt.isNull(_cursorIndexOfListColor)) null else _stmt.getText(_cursorIndexOfListColor))!!,
                    viewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_cursorIndexOfListViewAs)) null else _stmt.getText(_cursorIndexOfListViewAs)),
                    sortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_cursorIndexOfListSortBy)) null else _stmt.getText(_cursorIndexOfListSortBy)),
                    groupId = if (_stmt.isNull(_cursorIndexOfListGroupId)) null else _stmt.getText(_cursorIndexOfListGroupId),
                    name = (if (_stmt.isNull(_cursorIndexOfListName)) null else _stmt.getText(_cursorIndexOfListName))!!,
                    notes = if (_stmt.isNull(_cursorIndexOfListNotes)) null else _stmt.getText(_cursorIndexOfListNotes),
                    tags = EntityConverters.parseTags(if (_stmt.isNull(_cursorIndexOfListTags)) null else _stmt.getText(_cursorIndexOfListTags)),
                    isShowLoggedItems = _stmt.getLong(_cursorIndexOfListIsShowLoggedItems).toInt() != 0,
                    loggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfListLoggedOn)) null else _stmt.getText(_cursorIndexOfListLoggedOn)),
                    recipientId = (if (_stmt.isNull(_cursorIndexOfListRecipientId)) null else _stmt.getText(_cursorIndexOfListRecipientId))!!,
                    groupName = if (_stmt.isNull(_cursorIndexOfListGroupName)) null else _stmt.getText(_cursorIndexOfListGroupName),
                    totalTasks = _stmt.getLong(_cursorIndexOfListTotalTasks).toInt(),
                    pendingTasks = _stmt.getLong(_cursorIndexOfListPendingTasks).toInt(),
                    overdueTasks = _stmt.getLong(_cursorIndexOfListOverdueTasks).toInt(),
                    doDate = if (!(_stmt.isNull(_cursorIndexOfListDoDateDate) && _stmt.isNull(_cursorIndexOfListDoDateTime) && _stmt.isNull(_cursorIndexOfListDoDateFlexibleTime) && _stmt.isNull(_cursorIndexOfListDoDateReminder))) {
                        // Built only when some do-date column is non-NULL, and the date inside
                        // must then resolve to a non-null value.
                        XDateTime(
                            date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDoDateDate)) null else _stmt.getText(_cursorIndexOfListDoDateDate))!!,
                            time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDoDateTime)) null else _stmt.getText(_cursorIndexOfListDoDateTime)),
                            flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDoDateFlexibleTime)),
                            reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDoDateReminder)) null else _stmt.getText(_cursorIndexOfListDoDateReminder))
                        )
                    } else null,
                    deadline = if (!(_stmt.isNull(_cursorIndexOfListDeadlineDate) && _stmt.isNull(_cursorIndexOfListDeadlineTime) && _stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_cursorIndexOfListDeadlineReminder))) {
                        // The deadline uses the same presence rule, read from the deadline
                        // columns.
                        XDateTime(
                            date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDeadlineDate)) null else _stmt.getText(_cursorIndexOfListDeadlineDate))!!,
                            time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDeadlineTime)) null else _stmt.getText(_cursorIndexOfListDeadlineTime)),
                            flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDeadlineFlexibleTime)),
                            reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDeadlineReminder)) null else _stmt.getText(_cursorIndexOfListDeadlineReminder))
                        )
                    } else null
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    // Pending lists with their group and headings, followed by the headings that belong to no list
    private val selectGroupsListsAndHeadings: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = """
        SELECT
            g.*,
            l.*,
            0 AS list_overdue_tasks,
            h.*
        FROM list_view l
            LEFT JOIN `group` g ON group_id = list_group_id
            LEFT JOIN heading h ON heading_list_id = list_id
        WHERE list_status = 'PENDING'

        UNION ALL

        SELECT
            NULL AS group_id,
            NULL AS group_position,
            NULL AS group_name,
            NULL AS group_active_lists,
            NULL AS list_id,
            NULL AS list_status,
            NULL AS list_position,
            NULL AS list_icon,
            NULL AS list_color,
            NULL AS list_view_as,
            NULL AS list_sort_by,
            NULL AS list_group_id,
            NULL AS list_name,
            NULL AS list_notes,
            NULL AS list_tags,
            NULL AS list_do_date_date,
            NULL AS list_do_date_time,
            NULL AS list_do_date_flexible_time,
            NULL AS list_do_date_reminder,
            NULL AS list_deadline_date,
            NULL AS list_deadline_time,
            NULL AS list_deadline_flexible_time,
            NULL AS list_deadline_reminder,
            NULL AS list_is_show_logged_items,
            NULL AS list_logged_on,
            NULL AS list_recipient_id,
            NULL AS list_group_name,
            NULL AS list_total_tasks,
            NULL AS list_pending_tasks,
            NULL AS list_overdue_tasks,
            h.*
        FROM heading h
        WHERE heading_list_id IS NULL
        
        ORDER BY group_position ASC, list_position ASC, heading_position ASC
    """

        val _stmt = it.prepare(_sql)
        try {
            // Cache column indices once before the loop
            val _cursorIndexOfGroupId = getColumnIndexOrThrow(_stmt, "group_id")
            // UNION ALL pairs columns by position and takes the result names from the first
            // SELECT. The second SELECT's NULL placeholders must therefore line up, column for
            // column, with g.*, l.*, the constant and h.*. If the counts differ, prepare fails. If
            // only the order differs, name lookups would read heading values from the wrong
            // positions.
            val _cursorIndexOfGroupPosition = getColumnIndexOrThrow(_stmt, "group_position")
            val _cursorIndexOfGroupName = getColumnIndexOrThrow(_stmt, "group_name")
            val _cursorIndexOfGroupActiveLists = getColumnIndexOrThrow(_stmt, "group_active_lists")
            val _cursorIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
            val _cursorIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
            val _cursorIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
            val _cursorIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
            val _cursorIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
            val _cursorIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
            val _cursorIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
            val _cursorIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
            val _cursorIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
            val _cursorIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
            val _cursorIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
            val _cursorIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
            val _cursorIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
            val _cursorIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
            val _cursorIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
            val _cursorIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
            val _cursorIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
            val _cursorIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
            val _cursorIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
            val _cursorIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
            val _cursorIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
            val _cursorIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
            val _cursorIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
            val _cursorIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
            val _cursorIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
            val _cursorIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
            // The heading columns come from h.*, which appears in both halves of the union, so
            // rows for headings without a list still fill these columns.
            val _cursorIndexOfHeadingId = getColumnIndexOrThrow(_stmt, "heading_id")
            val _cursorIndexOfHeadingListId = getColumnIndexOrThrow(_stmt, "heading_list_id")
            val _cursorIndexOfHeadingPosition = getColumnIndexOrThrow(_stmt, "heading_position")
            val _cursorIndexOfHeadingName = getColumnIndexOrThrow(_stmt, "heading_name")
            // In ascending sorts SQLite places NULLs before other values, which sets the row
            // order. Headings without a list come first, by heading_position, since both their
            // group and list positions are NULL. Lists with no group follow, by list_position, and
            // grouped lists come last, by group_position. A pending list with three headings
            // yields three rows that repeat the same group and list.
            val _result = ArrayList<SelectionResult>()
            while (_stmt.step()) {
                // Each row's group, list and heading are built independently, each only when at
                // least one of its columns is non-NULL. The last two SelectionResult arguments are
                // null on every row.
                _result.add(SelectionResult(
                    group = if (!(_stmt.isNull(_cursorIndexOfGroupId) && _stmt.isNull(_cursorIndexOfGroupPosition) && _stmt.isNull(_cursorIndexOfGroupName) && _stmt.isNull(_cursorIndexOfGroupActiveLists))) {
                        XGroup(
                            id = (if (_stmt.isNull(_cursorIndexOfGroupId)) null else _stmt.getText(_cursorIndexOfGroupId))!!,
                            position = _stmt.getLong(_cursorIndexOfGroupPosition),
                            name = (if (_stmt.isNull(_cursorIndexOfGroupName)) null else _stmt.getText(_cursorIndexOfGroupName))!!,
                            activeLists = _stmt.getLong(_cursorIndexOfGroupActiveLists).toInt()
                        )
                    } else null,
                    list = if (!(_stmt.isNull(_cursorIndexOfListId) && _stmt.isNull(_cursorIndexOfListStatus) && _stmt.isNull(_cursorIndexOfListPosition) && _stmt.isNull(_cursorIndexOfListIcon) && _stmt.isNull(_cursorIndexOfListColor) && _stmt.isNull(_cursorIndexOfListViewAs) && _stmt.isNull(_cursorIndexOfListSortBy) && _stmt.isNull(_cursorIndexOfListGroupId) && _stmt.isNull(_cursorIndexOfListName) && _stmt.isNull(_cursorIndexOfListNotes) && _stmt.isNull(_cursorIndexOfListTags) && _stmt.isNull(_cursorIndexOfListIsShowLoggedItems) && _stmt.isNull(_cursorIndexOfListLoggedOn) && _stmt.isNull(_cursorIndexOfListRecipientId) && _stmt.isNull(_cursorIndexOfListGroupName) && _stmt.isNull(_cursorIndexOfListTotalTasks) && _stmt.isNull(_cursorIndexOfListPendingTasks) && _stmt.isNull(_cursorIndexOfListOverdueTasks) && _stmt.isNull(_cursorIndexOfListDoDateDate) && _stmt.isNull(_cursorIndexOfListDoDateTime) && _stmt.isNull(_cursorIndexOfListDoDateFlexibleTime) && _stmt.isNull(_cursorIndexOfListDoDateReminder) && _stmt.isNull(_cursorIndexOfListDeadlineDate) && _stmt.isNull(_cursorIndexOfListDeadlineTime) && _stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_cursorIndexOfListDeadlineReminder))) {
                        // The list is null only when every list column is NULL, which is true of
                        // the rows for headings without a list. Rows from the first half get an
                        // XList whenever any list column is set.
                        XList(
                            id = (if (_stmt.isNull(_cursorIndexOfListId)) null else _stmt.getText(_cursorIndexOfListId))!!,
                            status = EntityConverters.parseStatus(if (_stmt.isNull(_cursorIndexOfListStatus)) null else _stmt.getText(_cursorIndexOfListStatus)),
                            position = _stmt.getLong(_cursorIndexOfListPosition),
                            icon = (if (_stmt.isNull(_cursorIndexOfListIcon)) null else _stmt.getText(_cursorIndexOfListIcon))!!,
                            color = (if (_stmt.isNull(_cursorIndexOfListColor)) null else _stmt.getText(_cursorIndexOfListColor))!!,
                            viewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_cursorIndexOfListViewAs)) null else _stmt.getText(_cursorIndexOfListViewAs)),
                            sortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_cursorIndexOfListSortBy)) null else _stmt.getText(_cursorIndexOfListSortBy)),
                            groupId = if (_stmt.isNull(_cursorIndexOfListGroupId)) null else _stmt.getText(_cursorIndexOfListGroupId),
                            name = (if (_stmt.isNull(_cursorIndexOfListName)) null else _stmt.getText(_cursorIndexOfListName))!!,
                            notes = if (_stmt.isNull(_cursorIndexOfListNotes)) null else _stmt.getText(_cursorIndexOfListNotes),
                            tags = EntityConverters.parseTags(if (_stmt.isNull(_cursorIndexOfListTags)) null else _stmt.getText(_cursorIndexOfListTags)),
                            isShowLoggedItems = _stmt.getLong(_cursorIndexOfListIsShowLoggedItems).toInt() != 0,
                            loggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_cursorIndexOfListLoggedOn)) null else _stmt.getText(_cursorIndexOfListLoggedOn)),
                            recipientId = (if (_stmt.isNull(_cursorIndexOfListRecipientId)) null else _stmt.getText(_cursorIndexOfListRecipientId))!!,
                            groupName = if (_stmt.isNull(_cursorIndexOfListGroupName)) null else _stmt.getText(_cursorIndexOfListGroupName),
                            totalTasks = _stmt.getLong(_cursorIndexOfListTotalTasks).toInt(),
                            pendingTasks = _stmt.getLong(_cursorIndexOfListPendingTasks).toInt(),
                            overdueTasks = _stmt.getLong(_cursorIndexOfListOverdueTasks).toInt(),
                            doDate = if (!(_stmt.isNull(_cursorIndexOfListDoDateDate) && _stmt.isNull(_cursorIndexOfListDoDateTime) && _stmt.isNull(_cursorIndexOfListDoDateFlexibleTime) && _stmt.isNull(_cursorIndexOfListDoDateReminder))) {
                                // The nested do-date and deadline follow the same all-NULL rule as
                                // in the pending-list query.
                                XDateTime(
                                    date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDoDateDate)) null else _stmt.getText(_cursorIndexOfListDoDateDate))!!,
                                    time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDoDateTime)) null else _stmt.getText(_cursorIndexOfListDoDateTime)),
                                    flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDoDateFlexibleTime)),
                                    reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDoDateReminder)) null else _stmt.getText(_cursorIndexOfListDoDateReminder))
                                )
                            } else null,
                            deadline = if (!(_stmt.isNull(_cursorIndexOfListDeadlineDate) && _stmt.isNull(_cursorIndexOfListDeadlineTime) && _stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_cursorIndexOfListDeadlineReminder))) {
                                XDateTime(
                                    date = EntityConverters.parseDate(if (_stmt.isNull(_cursorIndexOfListDeadlineDate)) null else _stmt.getText(_cursorIndexOfListDeadlineDate))!!,
                                    time = EntityConverters.parseTime(if (_stmt.isNull(_cursorIndexOfListDeadlineTime)) null else _stmt.getText(_cursorIndexOfListDeadlineTime)),
                                    flexibleTime = EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_cursorIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_cursorIndexOfListDeadlineFlexibleTime)),
                                    reminder = EntityConverters.parseDuration(if (_stmt.isNull(_cursorIndexOfListDeadlineReminder)) null else _stmt.getText(_cursorIndexOfListDeadlineReminder))
                                )
                            } else null
                        )
                    } else null,
                    heading = if (!(_stmt.isNull(_cursorIndexOfHeadingId) && _stmt.isNull(_cursorIndexOfHeadingListId) && _stmt.isNull(_cursorIndexOfHeadingPosition) && _stmt.isNull(_cursorIndexOfHeadingName))) {
                        // For a pending list with no headings, the LEFT JOIN fills every heading
                        // column with NULL, so the heading is null. For headings without a list,
                        // listId is null but id and name remain required.
                        XHeading(
                            id = (if (_stmt.isNull(_cursorIndexOfHeadingId)) null else _stmt.getText(_cursorIndexOfHeadingId))!!,
                            listId = if (_stmt.isNull(_cursorIndexOfHeadingListId)) null else _stmt.getText(_cursorIndexOfHeadingListId),
                            position = _stmt.getLong(_cursorIndexOfHeadingPosition),
                            name = (if (_stmt.isNull(_cursorIndexOfHeadingName)) null else _stmt.getText(_cursorIndexOfHeadingName))!!
                        )
                    } else null,
                    null,
                    null
                ))
            }
            // Returns one entry per result row, without merging rows that share a group or list.
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every category as an XCategory in unspecified order.
     */
    private fun selectAllCategories(it: Any?): Any? {
        it as SQLiteConnection
        // Both category_id and category_resource_id are unwrapped with !!, so a NULL in either
        // throws.
        val _sql = "SELECT * FROM category"

        val _stmt = it.prepare(_sql)
        return try {
            val _cursorIndexOfCategoryId = getColumnIndexOrThrow(_stmt, "category_id")
            val _cursorIndexOfCategoryResourceId = getColumnIndexOrThrow(_stmt, "category_resource_id")
            val _result = ArrayList<XCategory>()
            while (_stmt.step()) {
                _result.add(XCategory(
                    id = (if (_stmt.isNull(_cursorIndexOfCategoryId)) null else _stmt.getText(_cursorIndexOfCategoryId))!!,
                    resourceId = (if (_stmt.isNull(_cursorIndexOfCategoryResourceId)) null else _stmt.getText(_cursorIndexOfCategoryResourceId))!!
                ))
            }
            _result
        } finally {
            _stmt.close()
        }
    }
    
    /**
     * Returns the number of category rows as an Int. Unlike the other counts, it reads the value
     * without a null check.
     */
    private val countCategories: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = "SELECT COUNT(*) FROM category"

        val _stmt = it.prepare(_sql)
        try {
            // COUNT(*) with no GROUP BY yields one row, so step() returns true and column 0 is
            // read as a Long narrowed to Int. The 0 is returned only if no row is produced.
            if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }

    /**
     * Counts rows in the icon table, with the same Int result and fallback as countCategories.
     */
    private val countIcons: (Any?) -> Any? = {
        it as SQLiteConnection
        val _sql = "SELECT COUNT(*) FROM icon"

        val _stmt = it.prepare(_sql)
        try {
            if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }
    
    /**
     * Dispatch depends on the constructor index alone, and the numbering does not follow
     * declaration order: for example, 19 is countActiveHeadings and 21 is
     * countHeadingsWithoutList. Any value outside 0 to 28, such as 29 or -1, falls through to
     * countLists. An unexpected index therefore still casts the argument to SQLiteConnection.
     */
    override operator fun invoke(parameter: Any?): Any? = when (this.queryIndex) {
        // Indices 0 to 6 expect a DialogFragment (index 3 accepts anything); every index from 7 on
        // expects an SQLiteConnection.
        0 -> onListFragmentDialog(parameter)
        1 -> onListEditorDismissDialog(parameter)
        2 -> onListEditorDialogDismissed(parameter)
        3 -> identityCallback(parameter)
        4 -> onTaskEditorDismissTagDialog(parameter)
        5 -> onTaskEditorDismissDialog(parameter)
        6 -> dismissOptionsDialog(parameter)
        // Return types of the count indices: 7 gives Int or null; 18, 19, 21, 25 and the fallback
        // give Long or null; 23 and 24 give Int.
        7 -> countReminderItems(parameter)
        // Indices 8 to 14, 16, 17, 20, 22 and 26 to 28 return ArrayLists of mapped rows, and index
        // 15 returns Unit.
        8 -> selectAllAlarms(parameter)
        9 -> selectAlarmStates(parameter)
        10 -> selectAllPendingAttachments(parameter)
        11 -> selectDashboardCollapsedStates(parameter)
        12 -> selectGoogleCalendars(parameter)
        13 -> selectGoogleCalendarsSorted(parameter)
        14 -> selectAllEvents(parameter)
        15 -> deleteGoogleCalendars(parameter)
        16 -> selectGroupIds(parameter)
        17 -> selectGroupsByName(parameter)
        18 -> countGroups(parameter)
        19 -> countActiveHeadings(parameter)
        20 -> selectHeadingIdsWithoutList(parameter)
        21 -> countHeadingsWithoutList(parameter)
        22 -> selectAllCategories(parameter)
        23 -> countCategories(parameter)
        24 -> countIcons(parameter)
        25 -> countPendingListsWithoutGroup(parameter)
        26 -> selectAllLists(parameter)
        // Index 27 is the only action whose rows combine a group, a list and a heading.
        27 -> selectGroupsListsAndHeadings(parameter)
        // Index 28 is the last explicit case; the branch after it catches every other index.
        28 -> selectPendingListsByName(parameter)
        else -> countLists(parameter)
    }
}
