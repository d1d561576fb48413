/*
 * Turns one integer id, fixed when the object is built, into one single-argument operation chosen
 * when the object is invoked. Most ids run one SQLite statement on the SQLiteConnection passed in.
 * Some read rows and map them, through EntityConverters, into model objects, lists, counts or one
 * optional record. Others clear a whole table and return Unit. The rest configure a JsonBuilder,
 * add elements to a ClassSerialDescriptorBuilder, format a map entry as text, or dismiss a
 * DialogFragment. Each query prepares its statement inside use, looks up column positions by name,
 * steps through the rows and closes the statement even when mapping throws. The object holds no
 * state but id, so one instance can be invoked again and again.
 */
package app.dao

import app.agenda.items.EntityConverters
import app.agenda.items.SelectionResult
import app.agenda.items.UserWithMembership
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import androidx.fragment.app.DialogFragment
import com.prilera.model.XDateTime
import com.prilera.model.XHeading
import com.prilera.model.XMembership
import com.prilera.model.XMembershipLimits
import com.prilera.model.XRepeat
import com.prilera.model.XSyncCommand
import com.prilera.model.XSyncPayload
import com.prilera.model.XSyncToken
import com.prilera.model.XTask
import com.prilera.model.XUser
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.MembershipRepeatType
import com.prilera.model.type.MembershipType
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewType
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import serialization.JsonStringEscaper
import java.time.DayOfWeek
import java.time.ZoneId
import java.util.Locale

// Several single-argument functions in one class; [id] selects which one runs.
class DatabaseQueries(val id: Int) : (Any?) -> Any? {
    /**
     * The DatabaseHolder2 argument is not read. This constructor always selects id 17, which loads
     * the user with membership.
     */
    constructor(container: DatabaseHolder2) : this(17)

    /**
     * The return type depends on the branch: nullable Long or Int for counts, a list for the
     * multi-row reads, a single model object or null for the one-row reads, a String for id 21 and
     * Unit for the deletes, the builder setups and the dismiss. Callers must cast the result to
     * what their id produces.
     */
    override fun invoke(database: Any?): Any? {
        // Ids 0 to 21 each pick one branch. Any other id, negative ones included, casts the
        // argument to DialogFragment and closes it. The
        // argument type is only checked by the cast inside the chosen branch, so a wrong type
        // fails there with ClassCastException.
        return when (id) {
            // Counts the list rows whose list_status is PENDING. COUNT(list_id) skips rows whose
            // list_id is NULL. An aggregate without GROUP BY always yields exactly one row, so an
            // empty table gives 0 and not null. The null branch only runs if that one row is
            // missing or NULL.
            0 -> (database as SQLiteConnection).prepare("SELECT COUNT(list_id) FROM list WHERE list_status == 'PENDING'").use { cursor ->
                if (cursor.step() && !cursor.isNull(0)) cursor.getLong(0) else null
            }
            // Removes every row of list with no WHERE clause. Stepping the prepared statement once
            // is what runs the DELETE, and its Boolean result is dropped because a DELETE yields
            // no rows.
            1 -> {
                (database as SQLiteConnection).prepare("DELETE FROM list").use { cursor ->
                    cursor.step()
                }
                // Unit is the value of this branch, because the when expression must produce an
                // Any? for every id.
                Unit
            }
            // Same one-step DELETE as id 1, but on task. No other table is touched here, so rows
            // that refer to deleted tasks stay as they are unless the schema itself cascades.
            2 -> {
                (database as SQLiteConnection).prepare("DELETE FROM task").use { cursor ->
                    cursor.step()
                }
                Unit
            }
            // Same one-step DELETE as ids 1 and 2, on tag.
            3 -> {
                (database as SQLiteConnection).prepare("DELETE FROM tag").use { cursor ->
                    cursor.step()
                }
                Unit
            }
            // Reads the sync_token table and maps only its first row to an XSyncToken, or returns
            // null when the table is empty. Any rows after the first are never stepped to.
            4 -> (database as SQLiteConnection).prepare("SELECT * FROM sync_token").use { cursor ->
                val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "sync_token_id")
                // The indices are looked up by column name and not by position, so the mapping
                // keeps working if SELECT * returns the columns in another order.
                // getColumnIndexOrThrow throws at once if a name is missing.
                val _cursorIndexOfToken = getColumnIndexOrThrow(cursor, "sync_token_token")
                val _cursorIndexOfSyncedOn = getColumnIndexOrThrow(cursor, "sync_token_synced_on")
                // A single step decides the whole result: false means no rows and the branch
                // yields null, true positions the statement on the first row.
                if (cursor.step()) {
                    val _tmpId: Long
                    // sync_token_id is read with getLong and no null check, so a NULL in that
                    // column would reach the XSyncToken as a number and not as null.
                    _tmpId = cursor.getLong(_cursorIndexOfId)
                    val _tmpToken: String?
                    if (cursor.isNull(_cursorIndexOfToken)) {
                        _tmpToken = null
                    } else {
                        _tmpToken = cursor.getText(_cursorIndexOfToken)
                    }
                    val _tmpSyncedOnText: String?
                    if (cursor.isNull(_cursorIndexOfSyncedOn)) {
                        _tmpSyncedOnText = null
                    } else {
                        _tmpSyncedOnText = cursor.getText(_cursorIndexOfSyncedOn)
                    }
                    // The stored text goes through EntityConverters.parseDateTime. A NULL column
                    // passes null into the converter, and whatever it returns for null is checked
                    // on the next line.
                    val _tmpSyncedOn = EntityConverters.parseDateTime(_tmpSyncedOnText)
                    // The two !! turn a NULL token, or a synced-on value the converter could not
                    // produce, into a NullPointerException instead of a partly filled token.
                    XSyncToken(_tmpId, _tmpToken!!, _tmpSyncedOn!!)
                } else {
                    null
                }
            }
            // Returns every sync_command row as an XSyncCommand, oldest timestamp first because of
            // the ORDER BY. An empty table gives an empty list, never null. Rows with equal
            // timestamps come back in an order SQLite does not fix.
            5 -> (database as SQLiteConnection).prepare("SELECT * FROM sync_command ORDER BY sync_command_timestamp ASC").use { cursor ->
                val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "sync_command_id")
                val _cursorIndexOfType =
                    getColumnIndexOrThrow(cursor, "sync_command_type")
                val _cursorIndexOfPayload =
                    getColumnIndexOrThrow(cursor, "sync_command_payload")
                val _cursorIndexOfTimestamp =
                    getColumnIndexOrThrow(cursor, "sync_command_timestamp")
                // The list starts empty and grows by one item per stepped row, so its order is the
                // cursor order set by the ORDER BY.
                val _result = ArrayList<XSyncCommand>()
                // step() returns false after the last row, which ends the loop. One bad row throws
                // out of the loop, the statement is still closed by use, and no partial list is
                // returned.
                while (cursor.step()) {
                    val _item: XSyncCommand
                    val _tmpId: String?
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = cursor.getText(_cursorIndexOfId)
                    }
                    val _tmpTypeText: String?
                    if (cursor.isNull(_cursorIndexOfType)) {
                        _tmpTypeText = null
                    } else {
                        _tmpTypeText = cursor.getText(_cursorIndexOfType)
                    }
                    // The type text must match a SyncCommandType constant name exactly, including
                    // case. An unknown name makes valueOf throw IllegalArgumentException, and a
                    // NULL column fails earlier on !!.
                    val _tmpType = SyncCommandType.valueOf(_tmpTypeText!!)
                    val _tmpPayloadText: String?
                    if (cursor.isNull(_cursorIndexOfPayload)) {
                        _tmpPayloadText = null
                    } else {
                        _tmpPayloadText = cursor.getText(_cursorIndexOfPayload)
                    }
                    // The payload column holds JSON text, decoded with the shared
                    // EntityConverters.json instance and the XSyncPayload serializer. Text that
                    // does not match that serializer makes decodeFromString throw, which fails the
                    // whole read.
                    val _tmpPayload = EntityConverters.json.decodeFromString(XSyncPayload.Companion.serializer(), _tmpPayloadText!!)
                    val _tmpTimestamp: Long
                    // The timestamp is read with getLong and no null check, so a NULL there does
                    // not throw but is passed on as a number.
                    _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp)
                    // The id must not be NULL. If it is, !! throws after the type and payload of
                    // that row have already been parsed.
                    _item = XSyncCommand(_tmpId!!, _tmpType, _tmpPayload, _tmpTimestamp)
                    _result.add(_item)
                }
                _result
            }
            // Counts all rows of sync_command. Unlike the other counts here, this branch returns
            // an Int and not a Long.
            6 -> (database as SQLiteConnection).prepare("SELECT COUNT(*) FROM sync_command").use { cursor ->
                if (cursor.step()) {
                    // toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE wraps. For
                    // example 2147483648 rows would come back as -2147483648. Counts within Int
                    // range pass through unchanged.
                    if (cursor.isNull(0)) null else cursor.getLong(0).toInt()
                } else {
                    null
                }
            }
            // Reads only the synced-on column of the first sync_token row, without building a full
            // XSyncToken as id 4 does. It returns null when the table has no rows.
            7 -> (database as SQLiteConnection).prepare("SELECT sync_token_synced_on FROM sync_token").use { cursor ->
                if (cursor.step()) {
                    val _tmpSyncedOnText: String?
                    if (cursor.isNull(0)) {
                        _tmpSyncedOnText = null
                    } else {
                        _tmpSyncedOnText = cursor.getText(0)
                    }
                    // Unlike id 4, no !! follows, so a NULL column or a value the converter maps
                    // to null comes back to the caller as null. Callers cannot tell that apart
                    // from an empty table.
                    EntityConverters.parseDateTime(_tmpSyncedOnText)
                } else {
                    null
                }
            }
            // Removes every row of the group table. The name is quoted with backticks because
            // GROUP is an SQL keyword, and without the quotes the statement would not parse.
            8 -> {
                (database as SQLiteConnection).prepare("DELETE FROM `group`").use { cursor ->
                    cursor.step()
                }
                Unit
            }
            // Same one-step DELETE as the other clearing branches, on heading. The tasks that
            // point to these headings are not changed here.
            9 -> {
                (database as SQLiteConnection).prepare("DELETE FROM heading").use { cursor ->
                    cursor.step()
                }
                Unit
            }
            // Counts every row of tag, duplicates included, and returns it as a Long. Id 11
            // collapses names that differ only in case, so this count can be larger than the size
            // of that list.
            10 -> (database as SQLiteConnection).prepare("SELECT COUNT(*) FROM tag").use { cursor ->
                if (cursor.step()) {
                    if (cursor.isNull(0)) null else cursor.getLong(0)
                } else {
                    null
                }
            }
            // Returns tag names folded to lower case, each distinct value once. For example, rows
            // "Work", "work" and "Home" give two entries, "home" and "work". An empty table gives
            // an empty list.
            11 -> (database as SQLiteConnection).prepare("""
        SELECT DISTINCT(LOWER(tag_name)) 
        FROM tag 
        ORDER BY tag_name
    """).use { cursor ->
                val _result = ArrayList<String?>()
                // Each stepped row adds one entry. Only the lower-cased value is selected, so the
                // names come back in lower case whatever case they were stored in.
                while (cursor.step()) {
                    val _item: String?
                    if (cursor.isNull(0)) {
                        // A NULL tag_name stays NULL after LOWER, so the list can hold a null
                        // entry. Its element type is String? for that reason.
                        _item = null
                    } else {
                        _item = cursor.getText(0)
                    }
                    _result.add(_item)
                }
                _result
            }
            // Counts pending rows of task_view whose task_list_id is NULL, that is tasks that
            // belong to no list. Id 16 runs the same count without the list filter, so its result
            // is never smaller than this one.
            12 -> (database as SQLiteConnection).prepare("SELECT COUNT(task_id) FROM task_view WHERE task_status == 'PENDING' AND task_list_id IS NULL").use { cursor ->
                if (cursor.step()) {
                    if (cursor.isNull(0)) null else cursor.getLong(0)
                } else {
                    null
                }
            }
            // Builds the rows for headings and tasks that have no list. The first SELECT
            // left-joins each heading whose heading_list_id is NULL to the matching tasks. A
            // heading with no matching task still appears once, with every task column NULL. The
            // second SELECT adds the tasks that have no heading, with the four heading columns
            // NULL. When user_is_inbox_show_logged_items is 1, tasks in every status pass the
            // filter. Otherwise only PENDING or PAUSED tasks pass.
            13 -> (database as SQLiteConnection).prepare("""
        SELECT  
            h.*, 
            t.*
        FROM heading h
            LEFT JOIN (
                SELECT t.* 
                FROM task_view t, user 
                WHERE 
                    task_list_id IS NULL AND 
                    (user_is_inbox_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))
                ) t ON t.task_heading_id = heading_id
        WHERE 
            heading_list_id IS NULL

        UNION ALL
        
        SELECT 
            NULL AS heading_id, 
            NULL AS heading_list_id, 
            NULL AS heading_position, 
            NULL AS heading_name,
            t.*
        FROM task_view t, user
        WHERE 
            task_list_id IS NULL AND 
            task_heading_id IS NULL AND 
            (user_is_inbox_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))

        ORDER BY 
            heading_position ASC, 
            task_position ASC
    """).use { cursor ->
                val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "heading_id")
                // The union takes its column names from the first SELECT, h.* then t.*. That is
                // why the heading_ and task_ names resolve for rows from both halves.
                val _cursorIndexOfListId =
                    getColumnIndexOrThrow(cursor, "heading_list_id")
                val _cursorIndexOfPosition =
                    getColumnIndexOrThrow(cursor, "heading_position")
                val _cursorIndexOfName =
                    getColumnIndexOrThrow(cursor, "heading_name")
                // The task_ prefix keeps these names apart from the heading_ ones, although both
                // sets live in the same result row. The same lookup-once pattern follows for each
                // of the remaining task columns.
                val _cursorIndexOfTaskId = getColumnIndexOrThrow(cursor, "task_id")
                val _cursorIndexOfStatus =
                    getColumnIndexOrThrow(cursor, "task_status")
                val _cursorIndexOfTaskPosition =
                    getColumnIndexOrThrow(cursor, "task_position")
                val _cursorIndexOfIcon =
                    getColumnIndexOrThrow(cursor, "task_icon")
                val _cursorIndexOfColor =
                    getColumnIndexOrThrow(cursor, "task_color")
                val _cursorIndexOfTaskListId =
                    getColumnIndexOrThrow(cursor, "task_list_id")
                val _cursorIndexOfHeadingId =
                    getColumnIndexOrThrow(cursor, "task_heading_id")
                val _cursorIndexOfTaskName =
                    getColumnIndexOrThrow(cursor, "task_name")
                val _cursorIndexOfNotes =
                    getColumnIndexOrThrow(cursor, "task_notes")
                val _cursorIndexOfSubtasks =
                    getColumnIndexOrThrow(cursor, "task_subtasks")
                val _cursorIndexOfAttachments =
                    getColumnIndexOrThrow(cursor, "task_attachments")
                val _cursorIndexOfTags =
                    getColumnIndexOrThrow(cursor, "task_tags")
                val _cursorIndexOfIsPinned =
                    getColumnIndexOrThrow(cursor, "task_is_pinned")
                val _cursorIndexOfDuration =
                    getColumnIndexOrThrow(cursor, "task_duration")
                val _cursorIndexOfDate =
                    getColumnIndexOrThrow(cursor, "task_do_date_date")
                val _cursorIndexOfTime =
                    getColumnIndexOrThrow(cursor, "task_do_date_time")
                val _cursorIndexOfFlexibleTimeType =
                    getColumnIndexOrThrow(cursor, "task_do_date_flexible_time")
                val _cursorIndexOfReminder =
                    getColumnIndexOrThrow(cursor, "task_do_date_reminder")
                val _cursorIndexOfType = getColumnIndexOrThrow(cursor, "task_repeat_type")
                val _cursorIndexOfRule = getColumnIndexOrThrow(cursor, "task_repeat_rule")
                val _cursorIndexOfDeadlineDate =
                    getColumnIndexOrThrow(cursor, "task_deadline_date")
                val _cursorIndexOfDeadlineTime =
                    getColumnIndexOrThrow(cursor, "task_deadline_time")
                val _cursorIndexOfDeadlineFlexibleTimeType =
                    getColumnIndexOrThrow(cursor, "task_deadline_flexible_time")
                val _cursorIndexOfDeadlineReminder =
                    getColumnIndexOrThrow(cursor, "task_deadline_reminder")
                val _cursorIndexOfLoggedOn =
                    getColumnIndexOrThrow(cursor, "task_logged_on")
                val _cursorIndexOfListIcon =
                    getColumnIndexOrThrow(cursor, "task_list_icon")
                val _cursorIndexOfListColor =
                    getColumnIndexOrThrow(cursor, "task_list_color")
                val _cursorIndexOfListName =
                    getColumnIndexOrThrow(cursor, "task_list_name")
                val _cursorIndexOfHeadingName =
                    getColumnIndexOrThrow(cursor, "task_heading_name")
                // Ordering comes from the SQL. SQLite sorts NULL first in ascending order, so rows
                // without a heading lead, then headings by position with their tasks by
                // task_position. Example: unheaded task, heading A with task 1, heading A with
                // task 2, heading B alone.
                val _result = ArrayList<SelectionResult>()
                // Every result row becomes one SelectionResult. A heading with three matching
                // tasks therefore appears in three items, each carrying its own XHeading copy
                // built from that row.
                while (cursor.step()) {
                    val _item: SelectionResult
                    val _tmpHeading: XHeading?
                    if (cursor.isNull(_cursorIndexOfId) &&
                        cursor.isNull(_cursorIndexOfListId) && cursor.isNull(_cursorIndexOfPosition) &&
                        cursor.isNull(_cursorIndexOfName)) {
                        _tmpHeading = null
                    } else {
                        val _tmpId: String?
                        if (cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = cursor.getText(_cursorIndexOfId)
                        }
                        val _tmpListId: String?
                        if (cursor.isNull(_cursorIndexOfListId)) {
                            _tmpListId = null
                        } else {
                            _tmpListId = cursor.getText(_cursorIndexOfListId)
                        }
                        val _tmpPosition: Long
                        // heading_position is read with getLong and no null check. That only
                        // matters if a heading row had a NULL position, which would then arrive as
                        // a number rather than null.
                        _tmpPosition = cursor.getLong(_cursorIndexOfPosition)
                        val _tmpName: String?
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = cursor.getText(_cursorIndexOfName)
                        }
                        // Inside the heading branch the id and name must be non-NULL, or !!
                        // throws. heading_list_id may stay null, and the WHERE clause of this
                        // query always makes it null.
                        _tmpHeading = XHeading(_tmpId!!, _tmpListId, _tmpPosition, _tmpName!!)
                    }
                    val _tmpTask: XTask?
                    if (cursor.isNull(_cursorIndexOfTaskId) &&
                        cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfTaskPosition) &&
                        cursor.isNull(_cursorIndexOfIcon) && cursor.isNull(_cursorIndexOfColor) &&
                        cursor.isNull(_cursorIndexOfTaskListId) && cursor.isNull(_cursorIndexOfHeadingId)
                        && cursor.isNull(_cursorIndexOfTaskName) && cursor.isNull(_cursorIndexOfNotes) &&
                        cursor.isNull(_cursorIndexOfSubtasks) && cursor.isNull(_cursorIndexOfAttachments)
                        && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfIsPinned)
                        && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfLoggedOn)
                        && cursor.isNull(_cursorIndexOfListIcon) && cursor.isNull(_cursorIndexOfListColor)
                        && cursor.isNull(_cursorIndexOfListName) && cursor.isNull(_cursorIndexOfHeadingName)
                        && cursor.isNull(_cursorIndexOfDate) && cursor.isNull(_cursorIndexOfTime) &&
                        cursor.isNull(_cursorIndexOfFlexibleTimeType) && cursor.isNull(_cursorIndexOfReminder)
                        && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfRule) &&
                        cursor.isNull(_cursorIndexOfDeadlineDate) && cursor.isNull(_cursorIndexOfDeadlineTime) &&
                        cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType) && cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                        _tmpTask = null
                    } else {
                        val _tmpTaskId: String?
                        if (cursor.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = null
                        } else {
                            _tmpTaskId = cursor.getText(_cursorIndexOfTaskId)
                        }
                        // The status text goes through parseStatus even when it is NULL, so the
                        // converter alone decides what a missing status becomes. Nothing here
                        // checks its result.
                        val _tmpType = EntityConverters.parseStatus(if (cursor.isNull(_cursorIndexOfStatus)) {
                            null
                        } else {
                            cursor.getText(_cursorIndexOfStatus)
                        })
                        val _tmpTaskPosition: Long
                        // task_position is read like heading_position, with getLong and no null
                        // check.
                        _tmpTaskPosition = cursor.getLong(_cursorIndexOfTaskPosition)
                        val _tmpIcon: String?
                        if (cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null
                        } else {
                            _tmpIcon = cursor.getText(_cursorIndexOfIcon)
                        }
                        val _tmpColor: String?
                        if (cursor.isNull(_cursorIndexOfColor)) {
                            _tmpColor = null
                        } else {
                            _tmpColor = cursor.getText(_cursorIndexOfColor)
                        }
                        val _tmpTaskListId: String?
                        if (cursor.isNull(_cursorIndexOfTaskListId)) {
                            _tmpTaskListId = null
                        } else {
                            _tmpTaskListId = cursor.getText(_cursorIndexOfTaskListId)
                        }
                        val _tmpHeadingId: String?
                        if (cursor.isNull(_cursorIndexOfHeadingId)) {
                            _tmpHeadingId = null
                        } else {
                            _tmpHeadingId = cursor.getText(_cursorIndexOfHeadingId)
                        }
                        val _tmpTaskName: String?
                        if (cursor.isNull(_cursorIndexOfTaskName)) {
                            _tmpTaskName = null
                        } else {
                            _tmpTaskName = cursor.getText(_cursorIndexOfTaskName)
                        }
                        val _tmpNotes: String?
                        if (cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null
                        } else {
                            _tmpNotes = cursor.getText(_cursorIndexOfNotes)
                        }
                        val _tmpSubtasksText: String?
                        if (cursor.isNull(_cursorIndexOfSubtasks)) {
                            _tmpSubtasksText = null
                        } else {
                            _tmpSubtasksText = cursor.getText(_cursorIndexOfSubtasks)
                        }
                        // Subtasks, attachments and tags are stored as text and decoded by their
                        // own EntityConverters functions. A NULL column hands null to the
                        // converter, and the result goes into XTask unchecked.
                        val _tmpSubtasks = EntityConverters.parseSubtasks(_tmpSubtasksText)
                        val _tmpAttachmentsText: String?
                        if (cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmpAttachmentsText = null
                        } else {
                            _tmpAttachmentsText = cursor.getText(_cursorIndexOfAttachments)
                        }
                        val _tmpAttachments = EntityConverters.parseAttachments(_tmpAttachmentsText)
                        val _tmpTagsText: String?
                        if (cursor.isNull(_cursorIndexOfTags)) {
                            _tmpTagsText = null
                        } else {
                            _tmpTagsText = cursor.getText(_cursorIndexOfTags)
                        }
                        val _tmpTags = EntityConverters.parseTags(_tmpTagsText)
                        val _tmpIsPinned: Boolean
                        val _tmpIsPinnedValue: Int
                        // The pinned flag is stored as an integer. Any value whose low 32 bits are
                        // not zero reads as true, so 1 and 2 are true and 0 is false. 4294967296
                        // truncates to 0 and reads as false.
                        _tmpIsPinnedValue = cursor.getLong(_cursorIndexOfIsPinned).toInt()
                        _tmpIsPinned = _tmpIsPinnedValue != 0
                        val _tmpDurationText: String?
                        if (cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDurationText = null
                        } else {
                            _tmpDurationText = cursor.getText(_cursorIndexOfDuration)
                        }
                        // Duration is parsed here and must come back non-null, because the XTask
                        // constructor call below applies !! to it.
                        val _tmpDuration = EntityConverters.parseDuration(_tmpDurationText)
                        val _tmpLoggedOnText: String?
                        if (cursor.isNull(_cursorIndexOfLoggedOn)) {
                            _tmpLoggedOnText = null
                        } else {
                            _tmpLoggedOnText = cursor.getText(_cursorIndexOfLoggedOn)
                        }
                        // task_logged_on is optional and passed through as parsed. These queries
                        // read it but never filter on it.
                        val _tmpLoggedOn = EntityConverters.parseDateTime(_tmpLoggedOnText)
                        // The list icon, list color, list name and heading name that follow come
                        // from task_view. They are copied into XTask as they are, and each may be
                        // null.
                        val _tmpListIcon: String?
                        if (cursor.isNull(_cursorIndexOfListIcon)) {
                            _tmpListIcon = null
                        } else {
                            _tmpListIcon = cursor.getText(_cursorIndexOfListIcon)
                        }
                        val _tmpListColor: String?
                        if (cursor.isNull(_cursorIndexOfListColor)) {
                            _tmpListColor = null
                        } else {
                            _tmpListColor = cursor.getText(_cursorIndexOfListColor)
                        }
                        val _tmpListName: String?
                        if (cursor.isNull(_cursorIndexOfListName)) {
                            _tmpListName = null
                        } else {
                            _tmpListName = cursor.getText(_cursorIndexOfListName)
                        }
                        val _tmpHeadingName: String?
                        if (cursor.isNull(_cursorIndexOfHeadingName)) {
                            _tmpHeadingName = null
                        } else {
                            _tmpHeadingName = cursor.getText(_cursorIndexOfHeadingName)
                        }
                        val _tmpDoDateTime: XDateTime?
                        if (cursor.isNull(_cursorIndexOfDate) &&
                            cursor.isNull(_cursorIndexOfTime) && cursor.isNull(_cursorIndexOfFlexibleTimeType)
                            && cursor.isNull(_cursorIndexOfReminder)) {
                            _tmpDoDateTime = null
                        } else {
                            val _tmpDateText: String?
                            if (cursor.isNull(_cursorIndexOfDate)) {
                                _tmpDateText = null
                            } else {
                                _tmpDateText = cursor.getText(_cursorIndexOfDate)
                            }
                            val _tmpDate = EntityConverters.parseDate(_tmpDateText)
                            val _tmpTimeText: String?
                            if (cursor.isNull(_cursorIndexOfTime)) {
                                _tmpTimeText = null
                            } else {
                                _tmpTimeText = cursor.getText(_cursorIndexOfTime)
                            }
                            val _tmpTime = EntityConverters.parseTime(_tmpTimeText)
                            val _tmpFlexibleTimeTypeText: String?
                            if (cursor.isNull(_cursorIndexOfFlexibleTimeType)) {
                                _tmpFlexibleTimeTypeText = null
                            } else {
                                _tmpFlexibleTimeTypeText = cursor.getText(_cursorIndexOfFlexibleTimeType)
                            }
                            val _tmpFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpFlexibleTimeTypeText)
                            val _tmpReminderText: String?
                            if (cursor.isNull(_cursorIndexOfReminder)) {
                                _tmpReminderText = null
                            } else {
                                _tmpReminderText = cursor.getText(_cursorIndexOfReminder)
                            }
                            val _tmpReminder = EntityConverters.parseDuration(_tmpReminderText)
                            // XDateTime groups the four parsed parts into one object. The same
                            // shape is built again below for the deadline, from the deadline_
                            // columns.
                            _tmpDoDateTime = XDateTime(_tmpDate!!, _tmpTime, _tmpFlexibleTimeType, _tmpReminder)
                        }
                        val _tmpRepeat: XRepeat?
                        if (cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfRule)) {
                            _tmpRepeat = null
                        } else {
                            val _tmpRepeatType = EntityConverters.parseRepeatType(if (cursor.isNull(_cursorIndexOfType)) {
                                null
                            } else {
                                cursor.getText(_cursorIndexOfType)
                            })
                            val _tmpRule: String?
                            if (cursor.isNull(_cursorIndexOfRule)) {
                                _tmpRule = null
                            } else {
                                _tmpRule = cursor.getText(_cursorIndexOfRule)
                            }
                            _tmpRepeat = XRepeat(_tmpRepeatType, _tmpRule!!)
                        }
                        val _tmpDeadline: XDateTime?
                        if (cursor.isNull(_cursorIndexOfDeadlineDate) &&
                            cursor.isNull(_cursorIndexOfDeadlineTime) && cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)
                            && cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                            _tmpDeadline = null
                        } else {
                            val _tmpDeadlineDateText: String?
                            if (cursor.isNull(_cursorIndexOfDeadlineDate)) {
                                _tmpDeadlineDateText = null
                            } else {
                                _tmpDeadlineDateText = cursor.getText(_cursorIndexOfDeadlineDate)
                            }
                            val _tmpDeadlineDate = EntityConverters.parseDate(_tmpDeadlineDateText)
                            val _tmpDeadlineTimeText: String?
                            if (cursor.isNull(_cursorIndexOfDeadlineTime)) {
                                _tmpDeadlineTimeText = null
                            } else {
                                _tmpDeadlineTimeText = cursor.getText(_cursorIndexOfDeadlineTime)
                            }
                            val _tmpDeadlineTime = EntityConverters.parseTime(_tmpDeadlineTimeText)
                            val _tmpDeadlineFlexibleTimeTypeText: String?
                            if (cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)) {
                                _tmpDeadlineFlexibleTimeTypeText = null
                            } else {
                                _tmpDeadlineFlexibleTimeTypeText = cursor.getText(_cursorIndexOfDeadlineFlexibleTimeType)
                            }
                            val _tmpDeadlineFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpDeadlineFlexibleTimeTypeText)
                            val _tmpDeadlineReminderText: String?
                            if (cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                                _tmpDeadlineReminderText = null
                            } else {
                                _tmpDeadlineReminderText = cursor.getText(_cursorIndexOfDeadlineReminder)
                            }
                            val _tmpDeadlineReminder = EntityConverters.parseDuration(_tmpDeadlineReminderText)
                            _tmpDeadline = XDateTime(_tmpDeadlineDate!!, _tmpDeadlineTime, _tmpDeadlineFlexibleTimeType, _tmpDeadlineReminder)
                        }
                        // In the XTask constructor the id, color, name and duration are the
                        // required values, and a null in any of them throws NullPointerException.
                        // Every other field may be null.
                        _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpHeadingId, _tmpType, _tmpTaskPosition, _tmpIcon, _tmpColor!!, _tmpTaskName!!, _tmpNotes, _tmpSubtasks, _tmpAttachments, _tmpTags, _tmpIsPinned, _tmpDuration!!, _tmpDoDateTime, _tmpRepeat, _tmpDeadline, _tmpLoggedOn, _tmpListIcon, _tmpListColor, _tmpListName, _tmpHeadingName)
                    }
                    // Each item holds the heading, the task or both from one row. The first,
                    // second and fifth arguments are null in every item this query builds.
                    _item = SelectionResult(null, null, _tmpHeading, _tmpTask, null)
                    _result.add(_item)
                }
                // The list is returned as it is once the last row has been read. With no matching
                // headings or tasks it is empty, not null.
                _result
            }
            // Same row shape and mapping as id 13, but the status filter does not depend on
            // user_is_inbox_show_logged_items. Only PENDING or PAUSED tasks appear.
            14 -> this.loadHeadingsWithTasks(database)
            // Reads every task_view row as an XTask, with no filter.
            15 -> this.loadTasks(database)
            // Counts pending tasks across every list, and tasks with no list too. This makes it at
            // least as large as the id 12 count.
            16 -> (database as SQLiteConnection).prepare("SELECT COUNT(task_id) FROM task_view WHERE task_status == 'PENDING'").use { cursor ->
                if (cursor.step()) {
                    if (cursor.isNull(0)) null else cursor.getLong(0)
                } else {
                    null
                }
            }
            // The same query the DatabaseHolder2 constructor selects.
            17 -> this.loadUserWithMembership(database)
            18 -> {
                // Configures a JsonBuilder, for example inside a Json { } block. isLenient lets
                // the resulting Json accept input that strict JSON would reject, such as unquoted
                // strings or keys.
                val builder = database as JsonBuilder
                builder.isLenient = true
                Unit
            }
            19 -> {
                // Same as id 18, plus ignoreUnknownKeys. With it, decoding skips object keys the
                // target serializer does not declare instead of failing on them.
                val builder = database as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            // The order of the element() calls fixes the element indices 0 to 4, and the names
            // must be unique within one descriptor. Each element takes the descriptor of its own
            // JSON element serializer.
            20 -> {
                val builder = database as ClassSerialDescriptorBuilder
                builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
                builder.element("JsonNull", JsonNull.serializer().descriptor)
                // JsonLiteral has no serializer that is used directly here. Its element is given a
                // primitive STRING descriptor under a fully qualified serial name, so it still has
                // an index and a kind of its own.
                builder.element("JsonLiteral", PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING))
                builder.element("JsonObject", JsonObject.serializer().descriptor)
                builder.element("JsonArray", JsonArray.serializer().descriptor)
                Unit
            }
            21 -> {
                // The cast is unchecked because generic type arguments are erased at runtime. A
                // map entry whose value is not a JsonElement passes the cast and only fails where
                // the value is used as one.
                @Suppress("UNCHECKED_CAST")
                val entry = database as Map.Entry<String, JsonElement>
                val key = entry.key
                val value = entry.value
                val builder = StringBuilder()
                // The key goes through JsonStringEscaper into the builder, and the value is then
                // appended through its toString, which for a JsonElement is its JSON text.
                // Example: key a with JsonPrimitive(1) gives the escaped form of a followed by :1.
                JsonStringEscaper.escape(key, builder)
                // toString turns the builder into the String this branch returns. The builder is
                // local to the call, so nothing carries over between calls.
                builder.append(':').append(value).toString()
            }
            else -> (database as DialogFragment).dismiss()
        }
    }

    /**
     * Called for id 14. Runs the headings-plus-inbox-tasks union of id 13 with a fixed status
     * filter. The task_view t, user join still pairs each task row with every user row, although
     * no user column is used in the filter here.
     */
    private fun loadHeadingsWithTasks(database: Any?): Any? {
        // The ORDER BY sorts the whole union, not only its second SELECT. Rows without a heading
        // have a NULL heading_position, so SQLite puts them first.
        return (database as SQLiteConnection).prepare("""
        SELECT  
            h.*, 
            t.*
        FROM heading h
            LEFT JOIN (
                SELECT t.* 
                FROM task_view t, user 
                WHERE 
                    task_list_id IS NULL AND 
                    (task_status = 'PENDING' OR task_status = 'PAUSED')
                ) t ON t.task_heading_id = heading_id
        WHERE 
            heading_list_id IS NULL

        UNION ALL
        
        SELECT 
            NULL AS heading_id, 
            NULL AS heading_list_id, 
            NULL AS heading_position, 
            NULL AS heading_name,
            t.*
        FROM task_view t, user
        WHERE 
            task_list_id IS NULL AND 
            task_heading_id IS NULL AND 
            (task_status = 'PENDING' OR task_status = 'PAUSED')

        ORDER BY 
            heading_position ASC, 
            task_position ASC
    """).use { cursor ->
            val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "heading_id")
            // The column lookups repeat those of id 13 name for name, so the two mappings must
            // change together if task_view or heading gains or loses a column.
            val _cursorIndexOfListId =
                getColumnIndexOrThrow(cursor, "heading_list_id")
            val _cursorIndexOfPosition =
                getColumnIndexOrThrow(cursor, "heading_position")
            val _cursorIndexOfName =
                getColumnIndexOrThrow(cursor, "heading_name")
            val _cursorIndexOfTaskId = getColumnIndexOrThrow(cursor, "task_id")
            val _cursorIndexOfStatus =
                getColumnIndexOrThrow(cursor, "task_status")
            val _cursorIndexOfTaskPosition =
                getColumnIndexOrThrow(cursor, "task_position")
            val _cursorIndexOfIcon =
                getColumnIndexOrThrow(cursor, "task_icon")
            val _cursorIndexOfColor =
                getColumnIndexOrThrow(cursor, "task_color")
            val _cursorIndexOfTaskListId =
                getColumnIndexOrThrow(cursor, "task_list_id")
            val _cursorIndexOfHeadingId =
                getColumnIndexOrThrow(cursor, "task_heading_id")
            val _cursorIndexOfTaskName =
                getColumnIndexOrThrow(cursor, "task_name")
            val _cursorIndexOfNotes =
                getColumnIndexOrThrow(cursor, "task_notes")
            val _cursorIndexOfSubtasks =
                getColumnIndexOrThrow(cursor, "task_subtasks")
            val _cursorIndexOfAttachments =
                getColumnIndexOrThrow(cursor, "task_attachments")
            val _cursorIndexOfTags =
                getColumnIndexOrThrow(cursor, "task_tags")
            val _cursorIndexOfIsPinned =
                getColumnIndexOrThrow(cursor, "task_is_pinned")
            val _cursorIndexOfDuration =
                getColumnIndexOrThrow(cursor, "task_duration")
            val _cursorIndexOfDate =
                getColumnIndexOrThrow(cursor, "task_do_date_date")
            val _cursorIndexOfTime =
                getColumnIndexOrThrow(cursor, "task_do_date_time")
            val _cursorIndexOfFlexibleTimeType =
                getColumnIndexOrThrow(cursor, "task_do_date_flexible_time")
            val _cursorIndexOfReminder =
                getColumnIndexOrThrow(cursor, "task_do_date_reminder")
            val _cursorIndexOfType = getColumnIndexOrThrow(cursor, "task_repeat_type")
            val _cursorIndexOfRule = getColumnIndexOrThrow(cursor, "task_repeat_rule")
            val _cursorIndexOfDeadlineDate =
                getColumnIndexOrThrow(cursor, "task_deadline_date")
            val _cursorIndexOfDeadlineTime =
                getColumnIndexOrThrow(cursor, "task_deadline_time")
            val _cursorIndexOfDeadlineFlexibleTimeType =
                getColumnIndexOrThrow(cursor, "task_deadline_flexible_time")
            val _cursorIndexOfDeadlineReminder =
                getColumnIndexOrThrow(cursor, "task_deadline_reminder")
            val _cursorIndexOfLoggedOn =
                getColumnIndexOrThrow(cursor, "task_logged_on")
            val _cursorIndexOfListIcon =
                getColumnIndexOrThrow(cursor, "task_list_icon")
            val _cursorIndexOfListColor =
                getColumnIndexOrThrow(cursor, "task_list_color")
            val _cursorIndexOfListName =
                getColumnIndexOrThrow(cursor, "task_list_name")
            val _cursorIndexOfHeadingName =
                getColumnIndexOrThrow(cursor, "task_heading_name")
            // The result and the per-row mapping match id 13. This includes the all-NULL checks
            // that tell heading-only, task-only and combined rows apart.
            val _result = ArrayList<SelectionResult>()
            while (cursor.step()) {
                val _item: SelectionResult
                val _tmpHeading: XHeading?
                if (cursor.isNull(_cursorIndexOfId) &&
                    cursor.isNull(_cursorIndexOfListId) && cursor.isNull(_cursorIndexOfPosition) &&
                    cursor.isNull(_cursorIndexOfName)) {
                    _tmpHeading = null
                } else {
                    val _tmpId: String?
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = cursor.getText(_cursorIndexOfId)
                    }
                    val _tmpListId: String?
                    if (cursor.isNull(_cursorIndexOfListId)) {
                        _tmpListId = null
                    } else {
                        _tmpListId = cursor.getText(_cursorIndexOfListId)
                    }
                    val _tmpPosition: Long
                    _tmpPosition = cursor.getLong(_cursorIndexOfPosition)
                    val _tmpName: String?
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = cursor.getText(_cursorIndexOfName)
                    }
                    // Heading id and name are required. The rest of the heading is taken from the
                    // row as it is.
                    _tmpHeading = XHeading(_tmpId!!, _tmpListId, _tmpPosition, _tmpName!!)
                }
                val _tmpTask: XTask?
                if (cursor.isNull(_cursorIndexOfTaskId) &&
                    cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfTaskPosition) &&
                    cursor.isNull(_cursorIndexOfIcon) && cursor.isNull(_cursorIndexOfColor) &&
                    cursor.isNull(_cursorIndexOfTaskListId) && cursor.isNull(_cursorIndexOfHeadingId)
                    && cursor.isNull(_cursorIndexOfTaskName) && cursor.isNull(_cursorIndexOfNotes) &&
                    cursor.isNull(_cursorIndexOfSubtasks) && cursor.isNull(_cursorIndexOfAttachments)
                    && cursor.isNull(_cursorIndexOfTags) && cursor.isNull(_cursorIndexOfIsPinned)
                    && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfLoggedOn)
                    && cursor.isNull(_cursorIndexOfListIcon) && cursor.isNull(_cursorIndexOfListColor)
                    && cursor.isNull(_cursorIndexOfListName) && cursor.isNull(_cursorIndexOfHeadingName)
                    && cursor.isNull(_cursorIndexOfDate) && cursor.isNull(_cursorIndexOfTime) &&
                    cursor.isNull(_cursorIndexOfFlexibleTimeType) && cursor.isNull(_cursorIndexOfReminder)
                    && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfRule) &&
                    cursor.isNull(_cursorIndexOfDeadlineDate) && cursor.isNull(_cursorIndexOfDeadlineTime) &&
                    cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType) && cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                    _tmpTask = null
                } else {
                    val _tmpTaskId: String?
                    if (cursor.isNull(_cursorIndexOfTaskId)) {
                        _tmpTaskId = null
                    } else {
                        _tmpTaskId = cursor.getText(_cursorIndexOfTaskId)
                    }
                    val _tmpType = EntityConverters.parseStatus(if (cursor.isNull(_cursorIndexOfStatus)) {
                        null
                    } else {
                        cursor.getText(_cursorIndexOfStatus)
                    })
                    val _tmpTaskPosition: Long
                    _tmpTaskPosition = cursor.getLong(_cursorIndexOfTaskPosition)
                    val _tmpIcon: String?
                    if (cursor.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = cursor.getText(_cursorIndexOfIcon)
                    }
                    val _tmpColor: String?
                    if (cursor.isNull(_cursorIndexOfColor)) {
                        _tmpColor = null
                    } else {
                        _tmpColor = cursor.getText(_cursorIndexOfColor)
                    }
                    val _tmpTaskListId: String?
                    if (cursor.isNull(_cursorIndexOfTaskListId)) {
                        _tmpTaskListId = null
                    } else {
                        _tmpTaskListId = cursor.getText(_cursorIndexOfTaskListId)
                    }
                    val _tmpHeadingId: String?
                    if (cursor.isNull(_cursorIndexOfHeadingId)) {
                        _tmpHeadingId = null
                    } else {
                        _tmpHeadingId = cursor.getText(_cursorIndexOfHeadingId)
                    }
                    val _tmpTaskName: String?
                    if (cursor.isNull(_cursorIndexOfTaskName)) {
                        _tmpTaskName = null
                    } else {
                        _tmpTaskName = cursor.getText(_cursorIndexOfTaskName)
                    }
                    val _tmpNotes: String?
                    if (cursor.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = cursor.getText(_cursorIndexOfNotes)
                    }
                    val _tmpSubtasksText: String?
                    if (cursor.isNull(_cursorIndexOfSubtasks)) {
                        _tmpSubtasksText = null
                    } else {
                        _tmpSubtasksText = cursor.getText(_cursorIndexOfSubtasks)
                    }
                    val _tmpSubtasks = EntityConverters.parseSubtasks(_tmpSubtasksText)
                    val _tmpAttachmentsText: String?
                    if (cursor.isNull(_cursorIndexOfAttachments)) {
                        _tmpAttachmentsText = null
                    } else {
                        _tmpAttachmentsText = cursor.getText(_cursorIndexOfAttachments)
                    }
                    val _tmpAttachments = EntityConverters.parseAttachments(_tmpAttachmentsText)
                    val _tmpTagsText: String?
                    if (cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTagsText = null
                    } else {
                        _tmpTagsText = cursor.getText(_cursorIndexOfTags)
                    }
                    val _tmpTags = EntityConverters.parseTags(_tmpTagsText)
                    val _tmpIsPinned: Boolean
                    val _tmpIsPinnedValue: Int
                    // A pinned value like 1 becomes true and 0 becomes false. A NULL column reads
                    // as 0 and therefore false, because SQLite converts NULL to 0 when it is read
                    // as an integer.
                    _tmpIsPinnedValue = cursor.getLong(_cursorIndexOfIsPinned).toInt()
                    _tmpIsPinned = _tmpIsPinnedValue != 0
                    val _tmpDurationText: String?
                    if (cursor.isNull(_cursorIndexOfDuration)) {
                        _tmpDurationText = null
                    } else {
                        _tmpDurationText = cursor.getText(_cursorIndexOfDuration)
                    }
                    val _tmpDuration = EntityConverters.parseDuration(_tmpDurationText)
                    val _tmpLoggedOnText: String?
                    if (cursor.isNull(_cursorIndexOfLoggedOn)) {
                        _tmpLoggedOnText = null
                    } else {
                        _tmpLoggedOnText = cursor.getText(_cursorIndexOfLoggedOn)
                    }
                    val _tmpLoggedOn = EntityConverters.parseDateTime(_tmpLoggedOnText)
                    val _tmpListIcon: String?
                    if (cursor.isNull(_cursorIndexOfListIcon)) {
                        _tmpListIcon = null
                    } else {
                        _tmpListIcon = cursor.getText(_cursorIndexOfListIcon)
                    }
                    val _tmpListColor: String?
                    if (cursor.isNull(_cursorIndexOfListColor)) {
                        _tmpListColor = null
                    } else {
                        _tmpListColor = cursor.getText(_cursorIndexOfListColor)
                    }
                    val _tmpListName: String?
                    if (cursor.isNull(_cursorIndexOfListName)) {
                        _tmpListName = null
                    } else {
                        _tmpListName = cursor.getText(_cursorIndexOfListName)
                    }
                    val _tmpHeadingName: String?
                    if (cursor.isNull(_cursorIndexOfHeadingName)) {
                        _tmpHeadingName = null
                    } else {
                        _tmpHeadingName = cursor.getText(_cursorIndexOfHeadingName)
                    }
                    val _tmpDoDateTime: XDateTime?
                    if (cursor.isNull(_cursorIndexOfDate) &&
                        cursor.isNull(_cursorIndexOfTime) && cursor.isNull(_cursorIndexOfFlexibleTimeType)
                        && cursor.isNull(_cursorIndexOfReminder)) {
                        _tmpDoDateTime = null
                    } else {
                        val _tmpDateText: String?
                        if (cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDateText = null
                        } else {
                            _tmpDateText = cursor.getText(_cursorIndexOfDate)
                        }
                        val _tmpDate = EntityConverters.parseDate(_tmpDateText)
                        val _tmpTimeText: String?
                        if (cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTimeText = null
                        } else {
                            _tmpTimeText = cursor.getText(_cursorIndexOfTime)
                        }
                        val _tmpTime = EntityConverters.parseTime(_tmpTimeText)
                        val _tmpFlexibleTimeTypeText: String?
                        if (cursor.isNull(_cursorIndexOfFlexibleTimeType)) {
                            _tmpFlexibleTimeTypeText = null
                        } else {
                            _tmpFlexibleTimeTypeText = cursor.getText(_cursorIndexOfFlexibleTimeType)
                        }
                        val _tmpFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpFlexibleTimeTypeText)
                        val _tmpReminderText: String?
                        if (cursor.isNull(_cursorIndexOfReminder)) {
                            _tmpReminderText = null
                        } else {
                            _tmpReminderText = cursor.getText(_cursorIndexOfReminder)
                        }
                        val _tmpReminder = EntityConverters.parseDuration(_tmpReminderText)
                        _tmpDoDateTime = XDateTime(_tmpDate!!, _tmpTime, _tmpFlexibleTimeType, _tmpReminder)
                    }
                    val _tmpRepeat: XRepeat?
                    if (cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfRule)) {
                        _tmpRepeat = null
                    } else {
                        val _tmpRepeatType = EntityConverters.parseRepeatType(if (cursor.isNull(_cursorIndexOfType)) {
                            null
                        } else {
                            cursor.getText(_cursorIndexOfType)
                        })
                        val _tmpRule: String?
                        if (cursor.isNull(_cursorIndexOfRule)) {
                            _tmpRule = null
                        } else {
                            _tmpRule = cursor.getText(_cursorIndexOfRule)
                        }
                        _tmpRepeat = XRepeat(_tmpRepeatType, _tmpRule!!)
                    }
                    val _tmpDeadline: XDateTime?
                    if (cursor.isNull(_cursorIndexOfDeadlineDate) &&
                        cursor.isNull(_cursorIndexOfDeadlineTime) && cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)
                        && cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                        _tmpDeadline = null
                    } else {
                        val _tmpDeadlineDateText: String?
                        if (cursor.isNull(_cursorIndexOfDeadlineDate)) {
                            _tmpDeadlineDateText = null
                        } else {
                            _tmpDeadlineDateText = cursor.getText(_cursorIndexOfDeadlineDate)
                        }
                        val _tmpDeadlineDate = EntityConverters.parseDate(_tmpDeadlineDateText)
                        val _tmpDeadlineTimeText: String?
                        if (cursor.isNull(_cursorIndexOfDeadlineTime)) {
                            _tmpDeadlineTimeText = null
                        } else {
                            _tmpDeadlineTimeText = cursor.getText(_cursorIndexOfDeadlineTime)
                        }
                        val _tmpDeadlineTime = EntityConverters.parseTime(_tmpDeadlineTimeText)
                        val _tmpDeadlineFlexibleTimeTypeText: String?
                        if (cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)) {
                            _tmpDeadlineFlexibleTimeTypeText = null
                        } else {
                            _tmpDeadlineFlexibleTimeTypeText = cursor.getText(_cursorIndexOfDeadlineFlexibleTimeType)
                        }
                        val _tmpDeadlineFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpDeadlineFlexibleTimeTypeText)
                        val _tmpDeadlineReminderText: String?
                        if (cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                            _tmpDeadlineReminderText = null
                        } else {
                            _tmpDeadlineReminderText = cursor.getText(_cursorIndexOfDeadlineReminder)
                        }
                        val _tmpDeadlineReminder = EntityConverters.parseDuration(_tmpDeadlineReminderText)
                        _tmpDeadline = XDateTime(_tmpDeadlineDate!!, _tmpDeadlineTime, _tmpDeadlineFlexibleTimeType, _tmpDeadlineReminder)
                    }
                    // Same required XTask arguments as in id 13. A null id, color, name or
                    // duration aborts the whole read with NullPointerException.
                    _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpHeadingId, _tmpType, _tmpTaskPosition, _tmpIcon, _tmpColor!!, _tmpTaskName!!, _tmpNotes, _tmpSubtasks, _tmpAttachments, _tmpTags, _tmpIsPinned, _tmpDuration!!, _tmpDoDateTime, _tmpRepeat, _tmpDeadline, _tmpLoggedOn, _tmpListIcon, _tmpListColor, _tmpListName, _tmpHeadingName)
                }
                // Only the heading and the task slots of SelectionResult are filled here.
                _item = SelectionResult(null, null, _tmpHeading, _tmpTask, null)
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Called for id 15. Maps every row of task_view to an XTask. There is no WHERE and no ORDER
     * BY, so the order of the list is whatever order SQLite returns and must not be relied on.
     */
    private fun loadTasks(database: Any?): Any? {
        return (database as SQLiteConnection).prepare("""
        SELECT t.*
        FROM task_view t
    """).use { cursor ->
            val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "task_id")
            val _cursorIndexOfStatus =
                getColumnIndexOrThrow(cursor, "task_status")
            val _cursorIndexOfPosition =
                getColumnIndexOrThrow(cursor, "task_position")
            val _cursorIndexOfIcon =
                getColumnIndexOrThrow(cursor, "task_icon")
            val _cursorIndexOfColor =
                getColumnIndexOrThrow(cursor, "task_color")
            val _cursorIndexOfListId =
                getColumnIndexOrThrow(cursor, "task_list_id")
            val _cursorIndexOfHeadingId =
                getColumnIndexOrThrow(cursor, "task_heading_id")
            val _cursorIndexOfName =
                getColumnIndexOrThrow(cursor, "task_name")
            val _cursorIndexOfNotes =
                getColumnIndexOrThrow(cursor, "task_notes")
            val _cursorIndexOfSubtasks =
                getColumnIndexOrThrow(cursor, "task_subtasks")
            val _cursorIndexOfAttachments =
                getColumnIndexOrThrow(cursor, "task_attachments")
            val _cursorIndexOfTags =
                getColumnIndexOrThrow(cursor, "task_tags")
            val _cursorIndexOfIsPinned =
                getColumnIndexOrThrow(cursor, "task_is_pinned")
            val _cursorIndexOfDuration =
                getColumnIndexOrThrow(cursor, "task_duration")
            val _cursorIndexOfDate =
                getColumnIndexOrThrow(cursor, "task_do_date_date")
            val _cursorIndexOfTime =
                getColumnIndexOrThrow(cursor, "task_do_date_time")
            val _cursorIndexOfFlexibleTimeType =
                getColumnIndexOrThrow(cursor, "task_do_date_flexible_time")
            val _cursorIndexOfReminder =
                getColumnIndexOrThrow(cursor, "task_do_date_reminder")
            val _cursorIndexOfType = getColumnIndexOrThrow(cursor, "task_repeat_type")
            val _cursorIndexOfRule = getColumnIndexOrThrow(cursor, "task_repeat_rule")
            val _cursorIndexOfDeadlineDate =
                getColumnIndexOrThrow(cursor, "task_deadline_date")
            val _cursorIndexOfDeadlineTime =
                getColumnIndexOrThrow(cursor, "task_deadline_time")
            val _cursorIndexOfDeadlineFlexibleTimeType =
                getColumnIndexOrThrow(cursor, "task_deadline_flexible_time")
            val _cursorIndexOfDeadlineReminder =
                getColumnIndexOrThrow(cursor, "task_deadline_reminder")
            val _cursorIndexOfLoggedOn =
                getColumnIndexOrThrow(cursor, "task_logged_on")
            val _cursorIndexOfListIcon =
                getColumnIndexOrThrow(cursor, "task_list_icon")
            val _cursorIndexOfListColor =
                getColumnIndexOrThrow(cursor, "task_list_color")
            val _cursorIndexOfListName =
                getColumnIndexOrThrow(cursor, "task_list_name")
            val _cursorIndexOfHeadingName =
                getColumnIndexOrThrow(cursor, "task_heading_name")
            // The list grows one XTask per stepped row. An empty view gives an empty list.
            val _result = ArrayList<XTask>()
            while (cursor.step()) {
                val _item: XTask
                // Every task field is decoded per row just as in the union queries. The difference
                // is that no all-NULL check guards the whole task, since each row here is a task.
                val _tmpId: String?
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = cursor.getText(_cursorIndexOfId)
                }
                // parseStatus receives null when the status column is NULL, so what that means is
                // left to the converter.
                val _tmpType = EntityConverters.parseStatus(if (cursor.isNull(_cursorIndexOfStatus)) {
                    null
                } else {
                    cursor.getText(_cursorIndexOfStatus)
                })
                val _tmpPosition: Long
                _tmpPosition = cursor.getLong(_cursorIndexOfPosition)
                val _tmpIcon: String?
                if (cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null
                } else {
                    _tmpIcon = cursor.getText(_cursorIndexOfIcon)
                }
                val _tmpColor: String?
                if (cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null
                } else {
                    _tmpColor = cursor.getText(_cursorIndexOfColor)
                }
                val _tmpListId: String?
                if (cursor.isNull(_cursorIndexOfListId)) {
                    _tmpListId = null
                } else {
                    _tmpListId = cursor.getText(_cursorIndexOfListId)
                }
                val _tmpHeadingId: String?
                if (cursor.isNull(_cursorIndexOfHeadingId)) {
                    _tmpHeadingId = null
                } else {
                    _tmpHeadingId = cursor.getText(_cursorIndexOfHeadingId)
                }
                val _tmpName: String?
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = cursor.getText(_cursorIndexOfName)
                }
                val _tmpNotes: String?
                if (cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = cursor.getText(_cursorIndexOfNotes)
                }
                val _tmpSubtasksText: String?
                if (cursor.isNull(_cursorIndexOfSubtasks)) {
                    _tmpSubtasksText = null
                } else {
                    _tmpSubtasksText = cursor.getText(_cursorIndexOfSubtasks)
                }
                val _tmpSubtasks = EntityConverters.parseSubtasks(_tmpSubtasksText)
                val _tmpAttachmentsText: String?
                if (cursor.isNull(_cursorIndexOfAttachments)) {
                    _tmpAttachmentsText = null
                } else {
                    _tmpAttachmentsText = cursor.getText(_cursorIndexOfAttachments)
                }
                val _tmpAttachments = EntityConverters.parseAttachments(_tmpAttachmentsText)
                val _tmpTagsText: String?
                if (cursor.isNull(_cursorIndexOfTags)) {
                    _tmpTagsText = null
                } else {
                    _tmpTagsText = cursor.getText(_cursorIndexOfTags)
                }
                val _tmpTags = EntityConverters.parseTags(_tmpTagsText)
                val _tmpIsPinned: Boolean
                val _tmpIsPinnedValue: Int
                // Pinned becomes true for any value whose low 32 bits are not zero, and 0 or NULL
                // gives false.
                _tmpIsPinnedValue = cursor.getLong(_cursorIndexOfIsPinned).toInt()
                _tmpIsPinned = _tmpIsPinnedValue != 0
                val _tmpDurationText: String?
                if (cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDurationText = null
                } else {
                    _tmpDurationText = cursor.getText(_cursorIndexOfDuration)
                }
                val _tmpDuration = EntityConverters.parseDuration(_tmpDurationText)
                val _tmpLoggedOnText: String?
                if (cursor.isNull(_cursorIndexOfLoggedOn)) {
                    _tmpLoggedOnText = null
                } else {
                    _tmpLoggedOnText = cursor.getText(_cursorIndexOfLoggedOn)
                }
                val _tmpLoggedOn = EntityConverters.parseDateTime(_tmpLoggedOnText)
                val _tmpListIcon: String?
                if (cursor.isNull(_cursorIndexOfListIcon)) {
                    _tmpListIcon = null
                } else {
                    _tmpListIcon = cursor.getText(_cursorIndexOfListIcon)
                }
                val _tmpListColor: String?
                if (cursor.isNull(_cursorIndexOfListColor)) {
                    _tmpListColor = null
                } else {
                    _tmpListColor = cursor.getText(_cursorIndexOfListColor)
                }
                val _tmpListName: String?
                if (cursor.isNull(_cursorIndexOfListName)) {
                    _tmpListName = null
                } else {
                    _tmpListName = cursor.getText(_cursorIndexOfListName)
                }
                val _tmpHeadingName: String?
                if (cursor.isNull(_cursorIndexOfHeadingName)) {
                    _tmpHeadingName = null
                } else {
                    _tmpHeadingName = cursor.getText(_cursorIndexOfHeadingName)
                }
                val _tmpDoDateTime: XDateTime?
                if (cursor.isNull(_cursorIndexOfDate) &&
                    cursor.isNull(_cursorIndexOfTime) && cursor.isNull(_cursorIndexOfFlexibleTimeType)
                    && cursor.isNull(_cursorIndexOfReminder)) {
                    _tmpDoDateTime = null
                } else {
                    val _tmpDateText: String?
                    if (cursor.isNull(_cursorIndexOfDate)) {
                        _tmpDateText = null
                    } else {
                        _tmpDateText = cursor.getText(_cursorIndexOfDate)
                    }
                    val _tmpDate = EntityConverters.parseDate(_tmpDateText)
                    val _tmpTimeText: String?
                    if (cursor.isNull(_cursorIndexOfTime)) {
                        _tmpTimeText = null
                    } else {
                        _tmpTimeText = cursor.getText(_cursorIndexOfTime)
                    }
                    val _tmpTime = EntityConverters.parseTime(_tmpTimeText)
                    val _tmpFlexibleTimeTypeText: String?
                    if (cursor.isNull(_cursorIndexOfFlexibleTimeType)) {
                        _tmpFlexibleTimeTypeText = null
                    } else {
                        _tmpFlexibleTimeTypeText = cursor.getText(_cursorIndexOfFlexibleTimeType)
                    }
                    val _tmpFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpFlexibleTimeTypeText)
                    val _tmpReminderText: String?
                    if (cursor.isNull(_cursorIndexOfReminder)) {
                        _tmpReminderText = null
                    } else {
                        _tmpReminderText = cursor.getText(_cursorIndexOfReminder)
                    }
                    val _tmpReminder = EntityConverters.parseDuration(_tmpReminderText)
                    _tmpDoDateTime = XDateTime(_tmpDate!!, _tmpTime, _tmpFlexibleTimeType, _tmpReminder)
                }
                val _tmpRepeat: XRepeat?
                if (cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfRule)) {
                    _tmpRepeat = null
                } else {
                    val _tmpRepeatType = EntityConverters.parseRepeatType(if (cursor.isNull(_cursorIndexOfType)) {
                        null
                    } else {
                        cursor.getText(_cursorIndexOfType)
                    })
                    val _tmpRule: String?
                    if (cursor.isNull(_cursorIndexOfRule)) {
                        _tmpRule = null
                    } else {
                        _tmpRule = cursor.getText(_cursorIndexOfRule)
                    }
                    _tmpRepeat = XRepeat(_tmpRepeatType, _tmpRule!!)
                }
                val _tmpDeadline: XDateTime?
                if (cursor.isNull(_cursorIndexOfDeadlineDate) &&
                    cursor.isNull(_cursorIndexOfDeadlineTime) && cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)
                    && cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                    _tmpDeadline = null
                } else {
                    val _tmpDeadlineDateText: String?
                    if (cursor.isNull(_cursorIndexOfDeadlineDate)) {
                        _tmpDeadlineDateText = null
                    } else {
                        _tmpDeadlineDateText = cursor.getText(_cursorIndexOfDeadlineDate)
                    }
                    val _tmpDeadlineDate = EntityConverters.parseDate(_tmpDeadlineDateText)
                    val _tmpDeadlineTimeText: String?
                    if (cursor.isNull(_cursorIndexOfDeadlineTime)) {
                        _tmpDeadlineTimeText = null
                    } else {
                        _tmpDeadlineTimeText = cursor.getText(_cursorIndexOfDeadlineTime)
                    }
                    val _tmpDeadlineTime = EntityConverters.parseTime(_tmpDeadlineTimeText)
                    val _tmpDeadlineFlexibleTimeTypeText: String?
                    if (cursor.isNull(_cursorIndexOfDeadlineFlexibleTimeType)) {
                        _tmpDeadlineFlexibleTimeTypeText = null
                    } else {
                        _tmpDeadlineFlexibleTimeTypeText = cursor.getText(_cursorIndexOfDeadlineFlexibleTimeType)
                    }
                    val _tmpDeadlineFlexibleTimeType = EntityConverters.parseFlexibleTimeType(_tmpDeadlineFlexibleTimeTypeText)
                    val _tmpDeadlineReminderText: String?
                    if (cursor.isNull(_cursorIndexOfDeadlineReminder)) {
                        _tmpDeadlineReminderText = null
                    } else {
                        _tmpDeadlineReminderText = cursor.getText(_cursorIndexOfDeadlineReminder)
                    }
                    val _tmpDeadlineReminder = EntityConverters.parseDuration(_tmpDeadlineReminderText)
                    _tmpDeadline = XDateTime(_tmpDeadlineDate!!, _tmpDeadlineTime, _tmpDeadlineFlexibleTimeType, _tmpDeadlineReminder)
                }
                // The first row with a null id, color, name or duration aborts the whole call. No
                // list is returned in that case, not even a partial one.
                _item = XTask(_tmpId!!, _tmpListId, _tmpHeadingId, _tmpType, _tmpPosition, _tmpIcon, _tmpColor!!, _tmpName!!, _tmpNotes, _tmpSubtasks, _tmpAttachments, _tmpTags, _tmpIsPinned, _tmpDuration!!, _tmpDoDateTime, _tmpRepeat, _tmpDeadline, _tmpLoggedOn, _tmpListIcon, _tmpListColor, _tmpListName, _tmpHeadingName)
                _result.add(_item)
            }
            // After the last row the full list is returned, and use then closes the statement.
            _result
        }
    }

    private fun loadUserWithMembership(database: Any?): Any? {
        // Joins the user row whose user_id is 1 with the membership row whose membership_id equals
        // that user_id. With no such pair, the join yields no rows and the call returns null. Only
        // the first joined row is mapped.
        return (database as SQLiteConnection).prepare("""
        SELECT user.*, membership.* 
        FROM user 
            JOIN membership ON user_id = membership_id 
        WHERE user_id = 1
    """).use { cursor ->
            val _cursorIndexOfId = getColumnIndexOrThrow(cursor, "user_id")
            val _cursorIndexOfUid = getColumnIndexOrThrow(cursor, "user_uid")
            val _cursorIndexOfName = getColumnIndexOrThrow(cursor, "user_name")
            val _cursorIndexOfEmail = getColumnIndexOrThrow(cursor, "user_email")
            val _cursorIndexOfAvatarUrl = getColumnIndexOrThrow(cursor, "user_avatar_url")
            val _cursorIndexOfIsNew = getColumnIndexOrThrow(cursor, "user_is_new")
            val _cursorIndexOfIsClearLogbookEnabled =
                getColumnIndexOrThrow(cursor, "user_is_clear_logbook_enabled")
            val _cursorIndexOfDefaultView = getColumnIndexOrThrow(cursor, "user_default_view")
            val _cursorIndexOfInboxRecipientId =
                getColumnIndexOrThrow(cursor, "user_inbox_recipient_id")
            val _cursorIndexOfInboxViewAs = getColumnIndexOrThrow(cursor, "user_inbox_view_as")
            val _cursorIndexOfUpcomingViewAs = getColumnIndexOrThrow(cursor, "user_upcoming_view_as")
            val _cursorIndexOfIsInboxShowLoggedItems =
                getColumnIndexOrThrow(cursor, "user_is_inbox_show_logged_items")
            val _cursorIndexOfTodaySortBy = getColumnIndexOrThrow(cursor, "user_today_sort_by")
            val _cursorIndexOfIsTodayShowLoggedItems =
                getColumnIndexOrThrow(cursor, "user_is_today_show_logged_items")
            val _cursorIndexOfTheme = getColumnIndexOrThrow(cursor, "user_theme")
            val _cursorIndexOfZoneId = getColumnIndexOrThrow(cursor, "user_zone_id")
            val _cursorIndexOfLocale = getColumnIndexOrThrow(cursor, "user_locale")
            val _cursorIndexOfDateFormat = getColumnIndexOrThrow(cursor, "user_date_format")
            val _cursorIndexOfTimeFormat = getColumnIndexOrThrow(cursor, "user_time_format")
            val _cursorIndexOfFirstDayOfWeek = getColumnIndexOrThrow(cursor, "user_first_day_of_week")
            val _cursorIndexOfAllDayTime = getColumnIndexOrThrow(cursor, "user_all_day_time")
            val _cursorIndexOfMorningTime = getColumnIndexOrThrow(cursor, "user_morning_time")
            val _cursorIndexOfAfternoonTime = getColumnIndexOrThrow(cursor, "user_afternoon_time")
            val _cursorIndexOfEveningTime = getColumnIndexOrThrow(cursor, "user_evening_time")
            val _cursorIndexOfNightTime = getColumnIndexOrThrow(cursor, "user_night_time")
            val _cursorIndexOfIsRemindersEnabled =
                getColumnIndexOrThrow(cursor, "user_is_reminders_enabled")
            val _cursorIndexOfMembershipId = getColumnIndexOrThrow(cursor, "membership_id")
            val _cursorIndexOfMembershipType = getColumnIndexOrThrow(cursor, "membership_type")
            val _cursorIndexOfMembershipRepeatType =
                getColumnIndexOrThrow(cursor, "membership_repeat_type")
            // This column is looked up under the exact name read_aloud, without the membership_
            // part the other membership columns have. The lookup throws if the joined result has
            // no column of that name.
            val _cursorIndexOfReadAloud = getColumnIndexOrThrow(cursor, "read_aloud")
            val _cursorIndexOfLimitsAttachments =
                getColumnIndexOrThrow(cursor, "membership_limits_attachments")
            val _cursorIndexOfLimitsIntegrations =
                getColumnIndexOrThrow(cursor, "membership_limits_integrations")
            val _cursorIndexOfLimitsReadAloud =
                getColumnIndexOrThrow(cursor, "membership_limits_read_aloud")
            val _cursorIndexOfLimitsTags =
                getColumnIndexOrThrow(cursor, "membership_limits_tags")
            val _cursorIndexOfLimitsDeadlines =
                getColumnIndexOrThrow(cursor, "membership_limits_deadlines")
            val _cursorIndexOfLimitsStats =
                getColumnIndexOrThrow(cursor, "membership_limits_stats")
            val _cursorIndexOfLimitsUpcomingTasksWidget =
                getColumnIndexOrThrow(cursor, "membership_limits_upcoming_tasks_widget")
            val _cursorIndexOfLimitsRepeats =
                getColumnIndexOrThrow(cursor, "membership_limits_repeats")
            val _cursorIndexOfLimitsNagMe =
                getColumnIndexOrThrow(cursor, "membership_limits_nag_me")
            val _cursorIndexOfLimitsPinnedTasks =
                getColumnIndexOrThrow(cursor, "membership_limits_pinned_tasks")
            val _cursorIndexOfLimitsSubtasks =
                getColumnIndexOrThrow(cursor, "membership_limits_subtasks")
            val _cursorIndexOfLimitsDuration =
                getColumnIndexOrThrow(cursor, "membership_limits_duration")
            val _cursorIndexOfLimitsMaxTags =
                getColumnIndexOrThrow(cursor, "membership_limits_max_tags")
            val _cursorIndexOfLimitsMaxGroups =
                getColumnIndexOrThrow(cursor, "membership_limits_max_groups")
            val _cursorIndexOfLimitsMaxLists =
                getColumnIndexOrThrow(cursor, "membership_limits_max_lists")
            val _cursorIndexOfLimitsMaxHeadings =
                getColumnIndexOrThrow(cursor, "membership_limits_max_headings")
            val _cursorIndexOfLimitsMaxTasks =
                getColumnIndexOrThrow(cursor, "membership_limits_max_tasks")
            // A single step decides the result: false gives null, and true maps the first joined
            // row into a UserWithMembership.
            if (cursor.step()) {
                val _tmpId: Long
                // user_id is read with getLong and no null check. The WHERE clause already fixes
                // which row this is.
                _tmpId = cursor.getLong(_cursorIndexOfId)
                val _tmpUid: String?
                if (cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null
                } else {
                    _tmpUid = cursor.getText(_cursorIndexOfUid)
                }
                val _tmpName: String?
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = cursor.getText(_cursorIndexOfName)
                }
                val _tmpEmail: String?
                if (cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = cursor.getText(_cursorIndexOfEmail)
                }
                val _tmpAvatarUrl: String?
                if (cursor.isNull(_cursorIndexOfAvatarUrl)) {
                    _tmpAvatarUrl = null
                } else {
                    _tmpAvatarUrl = cursor.getText(_cursorIndexOfAvatarUrl)
                }
                // Each flag column is an integer read as true when its low 32 bits are not zero.
                // These reads have no null check, so a NULL column gives false.
                val _tmpIsNew = cursor.getLong(_cursorIndexOfIsNew).toInt() != 0
                val _tmpIsClearLogbookEnabled = cursor.getLong(_cursorIndexOfIsClearLogbookEnabled).toInt() != 0
                val _tmpDefaultViewText: String?
                if (cursor.isNull(_cursorIndexOfDefaultView)) {
                    _tmpDefaultViewText = null
                } else {
                    _tmpDefaultViewText = cursor.getText(_cursorIndexOfDefaultView)
                }
                // The default view must be a non-NULL exact ViewType constant name. A NULL throws
                // NullPointerException, and an unknown name throws IllegalArgumentException from
                // valueOf.
                val _tmpDefaultView = ViewType.valueOf(_tmpDefaultViewText!!)
                val _tmpInboxRecipientId: String?
                if (cursor.isNull(_cursorIndexOfInboxRecipientId)) {
                    _tmpInboxRecipientId = null
                } else {
                    _tmpInboxRecipientId = cursor.getText(_cursorIndexOfInboxRecipientId)
                }
                // Both view-as columns go through parseViewAs, which receives null when the column
                // is NULL. Its result is passed on unchecked.
                val _tmpInboxViewAs = EntityConverters.parseViewAs(if (cursor.isNull(_cursorIndexOfInboxViewAs)) {
                    null
                } else {
                    cursor.getText(_cursorIndexOfInboxViewAs)
                })
                val _tmpUpcomingViewAs = EntityConverters.parseViewAs(if (cursor.isNull(_cursorIndexOfUpcomingViewAs)) {
                    null
                } else {
                    cursor.getText(_cursorIndexOfUpcomingViewAs)
                })
                val _tmpIsInboxShowLoggedItems = cursor.getLong(_cursorIndexOfIsInboxShowLoggedItems).toInt() != 0
                // The sort order goes through parseSortBy in the same way, so a NULL column is
                // left to that converter.
                val _tmpTodaySortBy = EntityConverters.parseSortBy(if (cursor.isNull(_cursorIndexOfTodaySortBy)) {
                    null
                } else {
                    cursor.getText(_cursorIndexOfTodaySortBy)
                })
                val _tmpIsTodayShowLoggedItems = cursor.getLong(_cursorIndexOfIsTodayShowLoggedItems).toInt() != 0
                val _tmpThemeText: String?
                if (cursor.isNull(_cursorIndexOfTheme)) {
                    _tmpThemeText = null
                } else {
                    _tmpThemeText = cursor.getText(_cursorIndexOfTheme)
                }
                // Theme, date format, time format and first day of week all use valueOf. Each
                // needs the exact constant name, so for DayOfWeek the text must be an upper-case
                // English day name like MONDAY.
                val _tmpTheme = ThemeType.valueOf(_tmpThemeText!!)
                val _tmpZoneIdText: String?
                if (cursor.isNull(_cursorIndexOfZoneId)) {
                    _tmpZoneIdText = null
                } else {
                    _tmpZoneIdText = cursor.getText(_cursorIndexOfZoneId)
                }
                // ZoneId.of accepts region ids such as Europe/Paris or offsets such as +02:00.
                // Text in neither form throws DateTimeException.
                val _tmpZoneId = ZoneId.of(_tmpZoneIdText!!)
                val _tmpLocaleText: String?
                if (cursor.isNull(_cursorIndexOfLocale)) {
                    _tmpLocaleText = null
                } else {
                    _tmpLocaleText = cursor.getText(_cursorIndexOfLocale)
                }
                // The stored text is passed to the single-argument Locale constructor, which
                // treats the whole string as the language part.
                val _tmpLocale = Locale(_tmpLocaleText!!)
                val _tmpDateFormatText: String?
                if (cursor.isNull(_cursorIndexOfDateFormat)) {
                    _tmpDateFormatText = null
                } else {
                    _tmpDateFormatText = cursor.getText(_cursorIndexOfDateFormat)
                }
                val _tmpDateFormat = DateFormatType.valueOf(_tmpDateFormatText!!)
                val _tmpTimeFormatText: String?
                if (cursor.isNull(_cursorIndexOfTimeFormat)) {
                    _tmpTimeFormatText = null
                } else {
                    _tmpTimeFormatText = cursor.getText(_cursorIndexOfTimeFormat)
                }
                val _tmpTimeFormat = TimeFormatType.valueOf(_tmpTimeFormatText!!)
                val _tmpFirstDayOfWeekText: String?
                if (cursor.isNull(_cursorIndexOfFirstDayOfWeek)) {
                    _tmpFirstDayOfWeekText = null
                } else {
                    _tmpFirstDayOfWeekText = cursor.getText(_cursorIndexOfFirstDayOfWeek)
                }
                val _tmpFirstDayOfWeek = DayOfWeek.valueOf(_tmpFirstDayOfWeekText!!)
                // The five time-of-day settings are parsed by parseTime and each must come back
                // non-null, since the XUser call below applies !! to all five.
                val _tmpAllDayTime = EntityConverters.parseTime(if (cursor.isNull(_cursorIndexOfAllDayTime)) null else cursor.getText(_cursorIndexOfAllDayTime))
                val _tmpMorningTime = EntityConverters.parseTime(if (cursor.isNull(_cursorIndexOfMorningTime)) null else cursor.getText(_cursorIndexOfMorningTime))
                val _tmpAfternoonTime = EntityConverters.parseTime(if (cursor.isNull(_cursorIndexOfAfternoonTime)) null else cursor.getText(_cursorIndexOfAfternoonTime))
                val _tmpEveningTime = EntityConverters.parseTime(if (cursor.isNull(_cursorIndexOfEveningTime)) null else cursor.getText(_cursorIndexOfEveningTime))
                val _tmpNightTime = EntityConverters.parseTime(if (cursor.isNull(_cursorIndexOfNightTime)) null else cursor.getText(_cursorIndexOfNightTime))
                val _tmpIsRemindersEnabled = cursor.getLong(_cursorIndexOfIsRemindersEnabled).toInt() != 0
                // The user is built before any membership column is read. A failure in the user
                // fields therefore throws before the membership is parsed. Uid, email, inbox
                // recipient id and the five times are required. Name and avatar URL may be null.
                val _tmpUser = XUser(_tmpId, _tmpUid!!, _tmpName, _tmpEmail!!, _tmpAvatarUrl, _tmpIsNew, _tmpIsClearLogbookEnabled, _tmpDefaultView, _tmpInboxRecipientId!!, _tmpInboxViewAs, _tmpUpcomingViewAs, _tmpIsInboxShowLoggedItems, _tmpTodaySortBy, _tmpIsTodayShowLoggedItems, _tmpTheme, _tmpZoneId, _tmpLocale, _tmpDateFormat, _tmpTimeFormat, _tmpFirstDayOfWeek, _tmpAllDayTime!!, _tmpMorningTime!!, _tmpAfternoonTime!!, _tmpEveningTime!!, _tmpNightTime!!, _tmpIsRemindersEnabled)
                val _tmpMembershipId: Long
                // membership_id is taken from its own column, not from user_id, although the join
                // makes both equal.
                _tmpMembershipId = cursor.getLong(_cursorIndexOfMembershipId)
                val _tmpMembershipTypeText: String?
                if (cursor.isNull(_cursorIndexOfMembershipType)) {
                    _tmpMembershipTypeText = null
                } else {
                    _tmpMembershipTypeText = cursor.getText(_cursorIndexOfMembershipType)
                }
                // membership_type is required and must match a MembershipType name, as with the
                // other valueOf calls.
                val _tmpMembershipType = MembershipType.valueOf(_tmpMembershipTypeText!!)
                // The repeat type, unlike the other enums here, may be absent. A NULL column
                // leaves it null instead of throwing.
                val _tmpMembershipRepeatType: MembershipRepeatType?
                if (cursor.isNull(_cursorIndexOfMembershipRepeatType)) {
                    _tmpMembershipRepeatType = null
                } else {
                    val _tmpMembershipRepeatTypeText = cursor.getText(_cursorIndexOfMembershipRepeatType)
                    // Only the three listed texts are accepted, matched case-sensitively. Any
                    // other text, for example "yearly" in lower case, throws
                    // IllegalArgumentException with the unknown value in the message.
                    _tmpMembershipRepeatType = when (_tmpMembershipRepeatTypeText) {
                        "YEARLY" -> MembershipRepeatType.YEARLY
                        "BI_YEARLY" -> MembershipRepeatType.BI_YEARLY
                        "MONTHLY" -> MembershipRepeatType.MONTHLY
                        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _tmpMembershipRepeatTypeText)
                    }
                }
                val _tmpReadAloudText: String?
                if (cursor.isNull(_cursorIndexOfReadAloud)) {
                    _tmpReadAloudText = null
                } else {
                    _tmpReadAloudText = cursor.getText(_cursorIndexOfReadAloud)
                }
                // The read_aloud value is parsed as a date-time and passed to XMembership
                // unchecked, so it may be null.
                val _tmpReadAloud = EntityConverters.parseDateTime(_tmpReadAloudText)
                // The twelve feature limits are integer flags: low 32 bits not zero means true,
                // and a NULL column means false.
                val _tmpLimitsAttachments = cursor.getLong(_cursorIndexOfLimitsAttachments).toInt() != 0
                val _tmpLimitsIntegrations = cursor.getLong(_cursorIndexOfLimitsIntegrations).toInt() != 0
                val _tmpLimitsReadAloud = cursor.getLong(_cursorIndexOfLimitsReadAloud).toInt() != 0
                val _tmpLimitsTags = cursor.getLong(_cursorIndexOfLimitsTags).toInt() != 0
                val _tmpLimitsDeadlines = cursor.getLong(_cursorIndexOfLimitsDeadlines).toInt() != 0
                val _tmpLimitsStats = cursor.getLong(_cursorIndexOfLimitsStats).toInt() != 0
                val _tmpLimitsUpcomingTasksWidget = cursor.getLong(_cursorIndexOfLimitsUpcomingTasksWidget).toInt() != 0
                val _tmpLimitsRepeats = cursor.getLong(_cursorIndexOfLimitsRepeats).toInt() != 0
                val _tmpLimitsNagMe = cursor.getLong(_cursorIndexOfLimitsNagMe).toInt() != 0
                val _tmpLimitsPinnedTasks = cursor.getLong(_cursorIndexOfLimitsPinnedTasks).toInt() != 0
                val _tmpLimitsSubtasks = cursor.getLong(_cursorIndexOfLimitsSubtasks).toInt() != 0
                val _tmpLimitsDuration = cursor.getLong(_cursorIndexOfLimitsDuration).toInt() != 0
                // The five maximum counts are narrowed with toInt. Values above Int.MAX_VALUE
                // wrap, for example 2147483648 becomes -2147483648, and a NULL column reads as 0.
                val _tmpLimitsMaxTags = cursor.getLong(_cursorIndexOfLimitsMaxTags).toInt()
                val _tmpLimitsMaxGroups = cursor.getLong(_cursorIndexOfLimitsMaxGroups).toInt()
                val _tmpLimitsMaxLists = cursor.getLong(_cursorIndexOfLimitsMaxLists).toInt()
                val _tmpLimitsMaxHeadings = cursor.getLong(_cursorIndexOfLimitsMaxHeadings).toInt()
                val _tmpLimitsMaxTasks = cursor.getLong(_cursorIndexOfLimitsMaxTasks).toInt()
                // The order of the arguments must match the XMembershipLimits constructor exactly.
                // Every value before the counts is a Boolean, so swapping two flags would still
                // compile.
                val _tmpLimits = XMembershipLimits(_tmpLimitsAttachments, _tmpLimitsIntegrations, _tmpLimitsReadAloud, _tmpLimitsTags, _tmpLimitsDeadlines, _tmpLimitsStats, _tmpLimitsUpcomingTasksWidget, _tmpLimitsRepeats, _tmpLimitsNagMe, _tmpLimitsPinnedTasks, _tmpLimitsSubtasks, _tmpLimitsDuration, _tmpLimitsMaxTags, _tmpLimitsMaxGroups, _tmpLimitsMaxLists, _tmpLimitsMaxHeadings, _tmpLimitsMaxTasks)
                val _tmpMembership = XMembership(_tmpMembershipId, _tmpMembershipType, _tmpMembershipRepeatType, _tmpLimits, _tmpReadAloud)
                // User and membership are combined into one result, and the statement closes as
                // use returns it.
                UserWithMembership(_tmpUser, _tmpMembership)
            } else {
                // No user row with id 1, or no membership row with the same id, gives null rather
                // than an exception.
                null
            }
        }
    }
}
