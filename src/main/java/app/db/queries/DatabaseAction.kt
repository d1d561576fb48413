/*
 * Runs one of several operations chosen by kind on whatever receiver invoke is given, and each
 * operation uses the single key fixed at construction. Kind 0 compares a Pair's first element with
 * the key, and kind 1 combines a String with the key. Every other kind prepares a SQLite statement
 * on the passed connection, binds the key, runs it, and closes the statement when its use block
 * ends. The instance keeps no state besides key and kind, so it can be invoked repeatedly; each
 * call prepares a fresh statement. Depending on kind, the result is a Boolean, a String, Unit, a
 * list, a single row object or null, or a count.
 */
package app.db.queries

import app.agenda.items.EntityConverters
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.view2.StringAppender
import com.prilera.model.XEvent
import com.prilera.model.XGroup
import java.time.LocalDateTime

/** Database and string actions selected by [kind], all bound to the same [key]. */
class DatabaseAction(
    val key: String?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * The kind decides the receiver's type: 0 takes a DateRange, 1 a String, and every other value
     * takes a SQLiteConnection. A receiver of any other type throws ClassCastException at the cast. The
     * result type also depends on the kind, so callers must cast it to match.
     */
    override fun invoke(receiver: Any?): Any? = when (kind) {
        // Returns a Boolean that is true when the pair's first element equals the key by equals,
        // ignoring the second element. For example, Pair("a", 5) with key "a" gives true, and a
        // pair with a null first element gives true when the key is also null.
        0 -> (receiver as Pair<*, *>).let { it.first == key }
        // The receiver is cast to a non-null String, so a null receiver throws at the cast just as
        // a non-String one does.
        1 -> (receiver as String).let { s ->
            // A blank input falls back to the key when the key is longer
            if (s.isBlank()) {
                // key!! throws when the key is null, so blank input needs a non-null key. With s =
                // "  " (length 2) and key "abc", the result is "abc". With key "a", the blank s
                // comes back unchanged. Equal lengths also return s.
                if (s.length < key!!.length) key else s
            } else {
                // Non-blank input goes to StringAppender.append together with the key, and that
                // call's result is returned as is.
                StringAppender.append(key, s)
            }
        }
        // Kinds 2 through 28 share one pattern: prepare a statement on the receiver connection,
        // bind the key, step it, and let use close the statement even when a step throws.
        2 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM pending_attachment WHERE pending_attachment_id = ?").use {
                // A null key is bound as SQL NULL, and "column = NULL" is never true in SQL, so
                // this delete then removes no rows. The same holds for every other kind below that
                // binds the key the same way.
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                // One step runs the DELETE to completion. Its Boolean result is dropped because a
                // DELETE yields no rows.
                it.step()
            }
            // Unit is returned explicitly so the branch's value does not depend on what the use
            // block returns.
            Unit
        }
        3 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        4 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        5 -> (receiver as SQLiteConnection).run {
            // The table name is in backticks because GROUP is an SQL keyword and cannot stand bare
            // as a table name.
            prepare("DELETE FROM `group` WHERE group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        6 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM task WHERE task_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        7 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM list WHERE list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        8 -> (receiver as SQLiteConnection).run {
            // Collects the list_id of every list whose group is the key. Kinds 14 and 24 run this
            // same query.
            prepare("SELECT list_id FROM list WHERE list_group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                val result = ArrayList<String?>()
                while (it.step()) {
                    // Column 0 is the only selected column. A NULL list_id adds a null entry
                    // instead of being skipped, so the list size always equals the row count.
                    result.add(if (it.isNull(0)) null else it.getText(0))
                }
                // The list is empty when no list belongs to the group or when the key is null.
                result
            }
        }
        9 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        10 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM event WHERE event_provider = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        11 -> (receiver as SQLiteConnection).run {
            prepare("SELECT * FROM event_view WHERE event_id = ?").use {
                // Unlike the other SQL kinds, this one asserts the key with !!, so a null key
                // throws before the query runs instead of matching nothing.
                it.bindText(1, key!!)
                // Columns are located by name once, before stepping, so the reads below do not
                // depend on the view's column order. A column missing from event_view makes
                // getColumnIndexOrThrow throw.
                val index0 = getColumnIndexOrThrow(it, "event_id")
                val index1 = getColumnIndexOrThrow(it, "event_title")
                val index2 = getColumnIndexOrThrow(it, "event_description")
                val index3 = getColumnIndexOrThrow(it, "event_location")
                val index4 = getColumnIndexOrThrow(it, "event_calendar_id")
                val index5 = getColumnIndexOrThrow(it, "event_start_date")
                val index6 = getColumnIndexOrThrow(it, "event_end_date")
                val index7 = getColumnIndexOrThrow(it, "event_recurring_rule")
                val index8 = getColumnIndexOrThrow(it, "event_is_all_day")
                val index9 = getColumnIndexOrThrow(it, "event_is_recurring")
                val index10 = getColumnIndexOrThrow(it, "event_provider")
                val index11 = getColumnIndexOrThrow(it, "event_calendar_icon")
                val index12 = getColumnIndexOrThrow(it, "event_calendar_color")
                val index13 = getColumnIndexOrThrow(it, "event_calendar_name")
                val index14 = getColumnIndexOrThrow(it, "event_calendar_is_enabled")
                var _result: XEvent? = null
                // Only the first row is read. If the query yields no row, the result stays null.
                if (it.step()) {
                    val _tmpid: String?
                    if (it.isNull(index0)) {
                        _tmpid = null
                    } else {
                        _tmpid = it.getText(index0)
                    }
                    val _tmptitle: String?
                    if (it.isNull(index1)) {
                        _tmptitle = null
                    } else {
                        _tmptitle = it.getText(index1)
                    }
                    val _tmpdescription: String?
                    if (it.isNull(index2)) {
                        _tmpdescription = null
                    } else {
                        _tmpdescription = it.getText(index2)
                    }
                    val _tmplocation: String?
                    if (it.isNull(index3)) {
                        _tmplocation = null
                    } else {
                        _tmplocation = it.getText(index3)
                    }
                    val _tmpcalendarId: String?
                    if (it.isNull(index4)) {
                        _tmpcalendarId = null
                    } else {
                        _tmpcalendarId = it.getText(index4)
                    }
                    val _tmpstartDate: LocalDateTime?
                    val _tmp: String?
                    if (it.isNull(index5)) {
                        _tmp = null
                    } else {
                        _tmp = it.getText(index5)
                    }
                    // The start date text goes through EntityConverters.parseDateTime. A null
                    // result is rejected later by !! when the XEvent is built.
                    _tmpstartDate = EntityConverters.parseDateTime(_tmp)
                    val _tmpendDate: LocalDateTime?
                    val _tmp_1: String?
                    if (it.isNull(index6)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = it.getText(index6)
                    }
                    _tmpendDate = EntityConverters.parseDateTime(_tmp_1)
                    val _tmprecurringRule: String?
                    if (it.isNull(index7)) {
                        _tmprecurringRule = null
                    } else {
                        _tmprecurringRule = it.getText(index7)
                    }
                    val _tmpisAllDay: Boolean
                    val _tmp_2: Int
                    // Flag columns are read as integers, narrowed to Int, and compared with zero:
                    // 1 gives true and 0 gives false.
                    _tmp_2 = it.getLong(index8).toInt()
                    _tmpisAllDay = _tmp_2 != 0
                    val _tmpisRecurring: Boolean
                    val _tmp_3: Int
                    _tmp_3 = it.getLong(index9).toInt()
                    _tmpisRecurring = _tmp_3 != 0
                    val _tmpprovider: String?
                    if (it.isNull(index10)) {
                        _tmpprovider = null
                    } else {
                        _tmpprovider = it.getText(index10)
                    }
                    val _tmpcalendarIcon: String?
                    if (it.isNull(index11)) {
                        _tmpcalendarIcon = null
                    } else {
                        _tmpcalendarIcon = it.getText(index11)
                    }
                    val _tmpcalendarColor: String?
                    if (it.isNull(index12)) {
                        _tmpcalendarColor = null
                    } else {
                        _tmpcalendarColor = it.getText(index12)
                    }
                    val _tmpcalendarName: String?
                    if (it.isNull(index13)) {
                        _tmpcalendarName = null
                    } else {
                        _tmpcalendarName = it.getText(index13)
                    }
                    val _tmpcalendarIsEnabled: Boolean
                    val _tmp_4: Int
                    _tmp_4 = it.getLong(index14).toInt()
                    _tmpcalendarIsEnabled = _tmp_4 != 0
                    // Arguments are positional and must match the XEvent constructor, which takes
                    // calendarId second and title third, unlike the read order above. Only
                    // description and recurring rule may be null. A null in any other column, such
                    // as location, throws here and fails the whole call.
                    _result = XEvent(
                        _tmpid!!,
                        _tmpcalendarId!!,
                        _tmptitle!!,
                        _tmpdescription,
                        _tmplocation!!,
                        _tmpstartDate!!,
                        _tmpendDate!!,
                        _tmprecurringRule,
                        _tmpisAllDay,
                        _tmpisRecurring,
                        _tmpprovider!!,
                        _tmpcalendarIcon!!,
                        _tmpcalendarColor!!,
                        _tmpcalendarName!!,
                        _tmpcalendarIsEnabled,
                    )
                }
                // The block returns either the built XEvent or null when no row matched.
                _result
            }
        }
        12 -> (receiver as SQLiteConnection).run {
            prepare(
                "\n        SELECT g.* \n        FROM `group` g \n        WHERE group_name LIKE ? \n        ORDER BY group_name\n    ",
            ).use {
                // The key is used as the LIKE pattern unchanged, so wildcards must come from the
                // caller. "%work%" matches any group name containing "work", while "work" alone
                // matches only names equal to it; SQLite's LIKE ignores ASCII case by default. A
                // null key returns no rows.
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                // Kind 20 reads these four columns the same way from group_view.
                val index0 = getColumnIndexOrThrow(it, "group_id")
                val index1 = getColumnIndexOrThrow(it, "group_position")
                val index2 = getColumnIndexOrThrow(it, "group_name")
                val index3 = getColumnIndexOrThrow(it, "group_active_lists")
                val result = ArrayList<XGroup>()
                // Builds one XGroup per row, in group_name order. A null group_id or group_name
                // throws at the !! below, and group_active_lists is narrowed from Long to Int.
                while (it.step()) {
                    val item: XGroup
                    val _tmpid: String?
                    if (it.isNull(index0)) {
                        _tmpid = null
                    } else {
                        _tmpid = it.getText(index0)
                    }
                    val _tmpposition: Long
                    _tmpposition = it.getLong(index1)
                    val _tmpname: String?
                    if (it.isNull(index2)) {
                        _tmpname = null
                    } else {
                        _tmpname = it.getText(index2)
                    }
                    val _tmpActiveLists: Int
                    _tmpActiveLists = it.getLong(index3).toInt()
                    item = XGroup(_tmpid!!, _tmpposition, _tmpname!!, _tmpActiveLists)
                    result.add(item)
                }
                // The list is empty when no group name matches the pattern.
                result
            }
        }
        // Kinds 13 and 21 repeat kind 5's delete. Likewise 15 and 22 repeat 3, 16 and 23 repeat 6,
        // 17 and 25 repeat 7, 18 and 26 repeat 9, 19 and 27 repeat 4, and 14 and 24 repeat 8.
        13 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM `group` WHERE group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        14 -> (receiver as SQLiteConnection).run {
            prepare("SELECT list_id FROM list WHERE list_group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                val result = ArrayList<String?>()
                while (it.step()) {
                    result.add(if (it.isNull(0)) null else it.getText(0))
                }
                result
            }
        }
        15 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        16 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM task WHERE task_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        17 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM list WHERE list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        18 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        19 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        20 -> (receiver as SQLiteConnection).run {
            // Reads the group_view row whose group_id is the key. A null key binds NULL and so
            // yields a null result.
            prepare("SELECT * FROM group_view WHERE group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                val index0 = getColumnIndexOrThrow(it, "group_id")
                val index1 = getColumnIndexOrThrow(it, "group_position")
                val index2 = getColumnIndexOrThrow(it, "group_name")
                val index3 = getColumnIndexOrThrow(it, "group_active_lists")
                var _result: XGroup? = null
                // Only the first row is used, giving an XGroup built as in kind 12, or null when
                // no row matches.
                if (it.step()) {
                    val _tmpid: String?
                    if (it.isNull(index0)) {
                        _tmpid = null
                    } else {
                        _tmpid = it.getText(index0)
                    }
                    val _tmpposition: Long
                    _tmpposition = it.getLong(index1)
                    val _tmpname: String?
                    if (it.isNull(index2)) {
                        _tmpname = null
                    } else {
                        _tmpname = it.getText(index2)
                    }
                    val _tmpActiveLists: Int
                    _tmpActiveLists = it.getLong(index3).toInt()
                    _result = XGroup(_tmpid!!, _tmpposition, _tmpname!!, _tmpActiveLists)
                }
                _result
            }
        }
        21 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM `group` WHERE group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        22 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        23 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM task WHERE task_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        24 -> (receiver as SQLiteConnection).run {
            prepare("SELECT list_id FROM list WHERE list_group_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                val result = ArrayList<String?>()
                while (it.step()) {
                    result.add(if (it.isNull(0)) null else it.getText(0))
                }
                result
            }
        }
        25 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM list WHERE list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        26 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_list_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        27 -> (receiver as SQLiteConnection).run {
            prepare("DELETE FROM heading WHERE heading_id = ?").use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                it.step()
            }
            Unit
        }
        28 -> (receiver as SQLiteConnection).run {
            // Counts the headings that belong to the list whose id is the key. In SQLite, "=="
            // compares the same way as "=".
            prepare(
                "\n        SELECT COUNT(heading_id) \n        FROM heading h\n        WHERE heading_list_id == ?\n    ",
            ).use {
                if (key == null)
                    it.bindNull(1)
                else
                    it.bindText(1, key)
                // COUNT yields exactly one row even when nothing matches, so the result is a Long.
                // It is 0L for a list without headings or for a null key, and 3L for a list with
                // three headings.
                if (it.step() && !it.isNull(0)) {
                    it.getLong(0)
                } else {
                    null
                }
            }
        }
        else -> (receiver as SQLiteConnection).run {
            // Any kind outside 0 to 28, negative values included, lands here and marks the key's
            // collapsed_state rows as collapsed.
            prepare(
                "\n        UPDATE collapsed_state \n        SET collapsed_state_is_collapsed = ? \n        WHERE collapsed_state_view_id = ?\n    ",
            ).use {
                // Parameter 1 is the SET value and is always 1. The key goes to parameter 2,
                // following the order of the placeholders in SET and then WHERE.
                it.bindLong(1, 1.toLong())
                if (key == null)
                    it.bindNull(2)
                else
                    it.bindText(2, key)
                // One step runs the UPDATE. With a null key the WHERE clause matches no rows, so
                // nothing changes.
                it.step()
            }
            Unit
        }
    }
}
