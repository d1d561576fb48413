/*
 * Reads and writes lists, tasks, headings, collapsed view states and calendar events in a Room
 * database. It does this either by handing small work objects to Room's performSuspending,
 * performBlocking and createFlow, or by preparing SQL on a SQLiteConnection directly. Calls made
 * with read-only false also ask for a transaction, and read-only calls do not. The companion
 * functions combine calls: moveTask reads, edits and saves a task; cancelTask and completeTask
 * write a status and then, inside a transaction, a do date; restoreTask resets a task and its
 * list. The read functions turn one three-armed UNION ALL query into rows holding a list, a task
 * or an event.
 */
package app.dao

import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.agenda.items.EntityConverters
import app.agenda.items.SelectionResult
import app.billing.MultiTableInserter
import app.tasks.TaskSchedulingRules
import com.prilera.database.Database_Impl
import com.prilera.model.XDateTime
import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XRepeat
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.StatusType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Every method and companion function reaches SQLite through __db. The companion functions are
 * static and have no this, so they take the instance as a dao parameter and use dao.__db in the
 * same way.
 */
public class AppDaoImpl(
  public val __db: Database_Impl,
) : AppDao {
  /**
   * Built once per DAO instance with 24 and kept for the instance's lifetime, so all code holding
   * this DAO uses the same inserter object.
   */
  public val primaryAdapter: MultiTableInserter = MultiTableInserter(24)

  /**
   * Built the same way as primaryAdapter but with 25. The two fields are separate objects, and
   * neither is reassigned after construction.
   */
  public val secondaryAdapter: MultiTableInserter = MultiTableInserter(25)

  /**
   * Hands a DateTimeUpdate to Room as a write inside a transaction. Its constructor takes the id
   * after the four date parts and before 2, not first as this method's signature does, so any
   * change to the parameters must keep that order. A null date, time, flexibleTime or reminder is
   * passed on unchanged; no default is filled in here.
   */
  public suspend fun updateDoDate(id: String, position: Long, date: LocalDate?, time: LocalTime?,
      flexibleTime: FlexibleTimeType?, reminder: Duration?) = performSuspending(__db, false, true,
      DateTimeUpdate(position, date, time, flexibleTime, reminder, id, 2))

  /**
   * Writes the status through StatusUpdateAction inside a transaction. dateTime may be null:
   * restoreTask passes null together with PENDING, while cancelTask and completeTask pass the
   * dateTime they were given. The call returns only after Room has committed, so a caller's next
   * statement sees the new status.
   */
  public suspend fun updateStatus(id: String, status: StatusType, dateTime: LocalDateTime?) =
      performSuspending(__db, false, true, StatusUpdateAction(status, dateTime, id, 2))

  /**
   * Unlike the suspend methods, this blocks the calling thread until Room returns. It runs DbQuery
   * with id and 24 read-only and outside a transaction, then casts the result to List<*>. A result
   * that is not a List fails with ClassCastException rather than coming back as null.
   */
  public fun loadAllBlocking(id: String): List<*> =
      performBlocking(__db, true, false, DbQuery(id, 24)) as List<*>

  /**
   * Runs a ViewQueryFunction built from id and 3 as a write inside a transaction. Because the
   * suspend call finishes only after Room has run it, later calls from the same coroutine see its
   * effect.
   */
  public override suspend fun removeById(id: String) =
      performSuspending(__db, false, true, ViewQueryFunction(id, 3))

  /**
   * Runs DbQuery with listId and 26 as a write in a transaction. For several list ids at once,
   * deleteHeadingsByListIds builds its own IN statement instead of calling this in a loop.
   */
  public override suspend fun deleteHeadingsByListId(listId: String) =
      performSuspending(__db, false, true, DbQuery(listId, 26))

  /**
   * The statement is built at call time because the number of placeholders depends on the list
   * size. For example, three ids give DELETE FROM heading WHERE heading_list_id IN (?,?,?). An
   * empty list gives IN (), which SQLite accepts and which matches no row. A list longer than the
   * connection's bound-parameter limit makes preparing the statement fail.
   */
  public override suspend fun deleteHeadingsByListIds(listIds: List<String>) = run {
    // Starts the heading delete. The opening parenthesis is closed only after appendPlaceholders
    // has written one marker per id.
    val builder = StringBuilder("DELETE FROM heading WHERE heading_list_id IN (")
    // Appends listIds.size question marks separated by commas. The SQL and the later binding agree
    // only if listIds does not change in between.
    appendPlaceholders(builder, listIds.size)
    // Closes the IN list and turns the builder into the final text. The string is rebuilt on every
    // call and never cached.
    val sql = builder.append(")").toString()
    // Passes the SQL, 12 and the ids to StringListBinder and runs it as a write inside one
    // transaction. The delete for all given lists therefore either completes together or is rolled
    // back together.
    performSuspending(__db, false, true, StringListBinder(sql, 12, listIds))
  }

  /**
   * Runs DbQuery with listId and 25 as a write inside a transaction. The form for many lists is
   * deleteTasksByListIds.
   */
  public override suspend fun deleteTasksByListId(listId: String) =
      performSuspending(__db, false, true, DbQuery(listId, 25))

  /**
   * Built like deleteHeadingsByListIds but against task and task_list_id. Two ids give DELETE FROM
   * task WHERE task_list_id IN (?,?), and an empty list yields IN (), which removes nothing.
   */
  public override suspend fun deleteTasksByListIds(listIds: List<String>) = run {
    // Matches task rows by the list they belong to. Tasks whose task_list_id is NULL are never
    // removed here, because NULL IN (...) is not true in SQL.
    val builder = StringBuilder("DELETE FROM task WHERE task_list_id IN (")
    // One marker per id. The count is fixed when the SQL is built, not when it runs.
    appendPlaceholders(builder, listIds.size)
    val sql = builder.append(")").toString()
    // StringListBinder takes the SQL first and 13 second, the same argument order as the heading
    // delete. StringArrayListBinder, further down, takes its number first.
    performSuspending(__db, false, true, StringListBinder(sql, 13, listIds))
  }

  /**
   * Runs DatabaseAction with 6, firstId and secondId as a write in a transaction. Here the number
   * comes first, while DbQuery and ViewQueryFunction take it last.
   */
  public override suspend fun updateWithIds(firstId: String, secondId: String) =
      performSuspending(__db, false, true, DatabaseAction(6, firstId, secondId))

  /**
   * Runs DbQuery with listId and 27 as a write in a transaction. It is separate from
   * deleteHeadingsByListId and deleteTasksByListId, each of which opens its own transaction. A
   * caller that runs all three gets three commits, not one.
   */
  public override suspend fun deleteListById(listId: String) =
      performSuspending(__db, false, true, DbQuery(listId, 27))

  /**
   * Runs ViewQueryFunction with viewId and 1 as a write in a transaction.
   * deleteCollapsedStatesByViewIds handles several view ids at once with an IN statement.
   */
  public override suspend fun deleteCollapsedStatesByViewId(viewId: String) =
      performSuspending(__db, false, true, ViewQueryFunction(viewId, 1))

  /**
   * Runs DbQuery with groupId and 29 as a write in a transaction. getListIdsByGroupId reads with
   * the same kind of id but is a separate call.
   */
  public override suspend fun deleteGroupById(groupId: String) =
      performSuspending(__db, false, true, DbQuery(groupId, 29))

  /**
   * Among the performSuspending calls that use ViewQueryFunction, this is the only read-only one,
   * run outside a transaction. The result is returned as Room hands it back, with no cast.
   */
  public override suspend fun getListIdsByGroupId(groupId: String) =
      performSuspending(__db, true, false, ViewQueryFunction(groupId, 0))

  /**
   * Builds DELETE FROM list WHERE list_id IN (...) with one marker per id; for ids a and b this is
   * IN (?,?). Lists are matched on their own id. The heading and task deletes instead match on the
   * list each row belongs to.
   */
  public override suspend fun deleteListsByIds(listIds: List<String>) = run {
    // The list table is addressed by its own key column, so one id removes at most the rows
    // carrying that list_id.
    val builder = StringBuilder("DELETE FROM list WHERE list_id IN (")
    // Writes listIds.size markers. Zero ids leave IN () and match nothing.
    appendPlaceholders(builder, listIds.size)
    val sql = builder.append(")").toString()
    // StringListBinder with 14 runs the delete as a write inside a transaction. The three bulk
    // deletes for headings, tasks and lists each commit separately.
    performSuspending(__db, false, true, StringListBinder(sql, 14, listIds))
  }

  /**
   * Takes an ArrayList rather than a List and hands it to StringArrayListBinder. The SQL is built
   * the same way, so three view ids give IN (?,?,?) and none gives IN ().
   */
  public override suspend fun deleteCollapsedStatesByViewIds(viewIds: ArrayList<String>) = run {
    // Matches collapsed_state rows by their view id, so every state stored for a listed view is
    // included.
    val builder = StringBuilder("DELETE FROM collapsed_state WHERE collapsed_state_view_id IN (")
    // One marker per view id, counted at build time.
    appendPlaceholders(builder, viewIds.size)
    val sql = builder.append(")").toString()
    // StringArrayListBinder takes 5 first, then the SQL, then the ids. This order differs from
    // StringListBinder's, so the two cannot be swapped without reordering the arguments.
    performSuspending(__db, false, true, StringArrayListBinder(5, sql, viewIds))
  }

  /**
   * Returns a Flow rather than a single result. createFlow runs ViewQueryFunction with viewId and
   * 4 and runs it again whenever Room marks collapsed_state as changed. Writes to other tables do
   * not trigger a new run, because only collapsed_state is listed. The false asks for no
   * transaction around each run.
   */
  public fun observeCollapsedStates(viewId: String) =
      createFlow(__db, false, arrayOf("collapsed_state"), ViewQueryFunction(viewId, 4))

  /**
   * Reads with DbQuery, id and 21, read-only and outside a transaction. The result is untyped.
   * moveTask casts it to XTask and treats null as an error through !!.
   */
  public suspend fun getTask(id: String) = performSuspending(__db, true, false, DbQuery(id, 21))

  /**
   * Saves a whole task through a TaskStatusLambda built from this DAO, the task and 3, as a write
   * in a transaction. moveTask calls it after editing the copy it read.
   */
  public suspend fun saveTask(task: XTask) = performSuspending(__db, false, true, TaskStatusLambda(this, task, 3))

  public companion object {
    /**
     * Moves the task to [position]; when the list changes, the task leaves its heading and takes
     * the new list's color, or keeps its own when there is none.
     */
    @JvmStatic
    public suspend fun moveTask(dao: AppDaoImpl, taskId: String, position: Long, listId: String?) {
      // Reads the task and sets the new position first, so the position changes even when the list
      // stays the same. A missing task makes !! throw NullPointerException, and a result that is
      // not an XTask throws ClassCastException. Either happens before any write.
      var task = (dao.getTask(taskId)!! as XTask).copy(position = position)
      // Heading and color are reset only on a real change of list. A move within the same list,
      // including from no list to no list, keeps both.
      if (task.listId != listId) {
        // Declared without a value so each branch below assigns it exactly once.
        val list: XList?
        if (listId == null) {
          // Moving out of every list needs no lookup. list stays null, so the task below gets no
          // list and no heading, and keeps its own color.
          list = null
        } else {
          // Today's date is read at the time of the move and passed, with the list id and 3, to
          // the list lookup.
          val date = LocalDate.now()
          // A read-only lookup outside a transaction. If no list comes back, list is null and the
          // task ends up with no list at all even though listId was given, because the copy below
          // uses list?.id rather than listId.
          list = performSuspending(dao.__db, true, false, ListQueries(date, listId, 3)) as XList?
        }
        // Example: a task in list A under heading H with color C1, moved to list B whose color is
        // C2, becomes list B with no heading and color C2. If the lookup returned null, the task
        // gets no list, no heading and keeps C1.
        task = task.copy(listId = list?.id, headingId = null, color = list?.color ?: task.color)
      }
      // Saves in every case, including a change of position only. The read, the optional list
      // lookup and this save are separate Room calls, not one transaction.
      dao.saveTask(task)
    }

    /**
     * Gives the task a do date taken from [dateTime] when the scheduling rules ask for one, and
     * stores it; the task is returned unchanged otherwise.
     */
    @JvmStatic
    public suspend fun ensureDoDate(dao: AppDaoImpl, task: XTask, dateTime: LocalDateTime): XTask {
      // Read once, so the decision below and the time check use the same value.
      val doDate = task.doDate
      // A do date is written only when the scheduling rules ask for one and either the task has
      // none, or it has one without a time while the rules also ask for a time. Since && binds
      // tighter than ||, the inner test reads doDate == null || (shouldAssignTime && doDate.time
      // == null). A task that already has both date and time, or a date while shouldAssignTime is
      // false, falls through unchanged.
      if (TaskSchedulingRules.shouldAssignDoDate(task) &&
          (doDate == null || TaskSchedulingRules.shouldAssignTime(task) && doDate.time == null)) {
        // The date always comes from dateTime. A task that had a do date without a time therefore
        // also gets its date replaced, not just a time added.
        val date = dateTime.toLocalDate()
        // shouldAssignTime is asked again here. When it is false, the new do date has no time even
        // though dateTime carries one.
        val time = if (TaskSchedulingRules.shouldAssignTime(task)) {
          // Seconds and nanoseconds are set to zero: a dateTime of 14:37:52.5 gives 14:37:00.
          dateTime.toLocalTime().withSecond(0).withNano(0)
        } else {
          null
        }
        // Built from date and time only. The previous do date's flexible time and reminder are not
        // passed into this object.
        val newDoDate = XDateTime(date, time)
        // The returned task is a copy. The task passed in keeps its old doDate.
        val updated = task.copy(doDate = newDoDate)
        // Taken from the copy, which carries the same id as the task passed in.
        val id = updated.id
        // Writes through the connection Room supplies, as a write inside a transaction. When
        // called from cancelTask or completeTask, this runs within their
        // performInTransactionSuspending block.
        performSuspending(dao.__db, false, true) { connection: SQLiteConnection ->
          connection.prepare("\n        UPDATE task \n        SET \n            task_do_date_date = ?, \n            task_do_date_time = ?\n        WHERE \n            task_id = ?\n    ").use { stmt ->
            val dateStr = EntityConverters.formatDate(newDoDate.date)
            // Placeholder 1 gets the formatted date, or NULL when formatDate returns null.
            if (dateStr == null) stmt.bindNull(1) else stmt.bindText(1, dateStr)
            // Placeholder 2 gets the time text. With no time, formatTime's null result stores NULL
            // and clears any time the row had.
            val timeStr = EntityConverters.formatTime(newDoDate.time)
            if (timeStr == null) stmt.bindNull(2) else stmt.bindText(2, timeStr)
            // A null id binds NULL. task_id = NULL is never true in SQL, so the UPDATE then
            // changes no row while the method still returns the updated copy.
            if (id == null) stmt.bindNull(3) else stmt.bindText(3, id)
            // One step runs the UPDATE, and use closes the statement afterwards even if binding or
            // stepping throws. Only the date and time columns are written, so the row's
            // flexible-time and reminder columns keep their stored values.
            stmt.step()
          }
        }
        // Returns the copy with the new do date. Callers of cancelTask and completeTask receive it
        // through the transaction's result.
        return updated
      }
      // No rule asked for a change, so nothing is written and the same object comes back.
      return task
    }

    // Marks the task CANCELED with dateTime, then gives it a do date from the same dateTime when
    // the rules call for one. It returns what ensureDoDate returns, typed as Any?: the updated
    // copy, or the task unchanged.
    @JvmStatic
    public suspend fun cancelTask(dao: AppDaoImpl, task: XTask, dateTime: LocalDateTime): Any? {
      // The status write runs first as its own Room call, outside the transaction below. It stays
      // committed even if the do-date step fails.
      dao.updateStatus(task.id, StatusType.CANCELED, dateTime)
      // Only the do-date decision and its UPDATE share this transaction. ensureDoDate reads doDate
      // from the task object passed in, not from the row whose status was just written.
      return performInTransactionSuspending(dao.__db) { ensureDoDate(dao, task, dateTime) }
    }

    // Same two steps as cancelTask but with COMPLETED: the status first, then the do date taken
    // from dateTime.
    @JvmStatic
    public suspend fun completeTask(dao: AppDaoImpl, task: XTask, dateTime: LocalDateTime): Any? {
      // Committed before the transaction below opens, as in cancelTask, so the new status is kept
      // if ensureDoDate throws.
      dao.updateStatus(task.id, StatusType.COMPLETED, dateTime)
      // Returns ensureDoDate's result from inside a transaction. A task that needs no do date
      // comes back as the very object passed in.
      return performInTransactionSuspending(dao.__db) { ensureDoDate(dao, task, dateTime) }
    }

    /** Lists, tasks and events that are due on or before [date]. */
    @JvmStatic
    public fun readDueItems(date: LocalDate, connection: SQLiteConnection): ArrayList<SelectionResult> {
      // Three SELECTs joined by UNION ALL: pending lists from list_view, pending or paused tasks
      // from task_view, and events of enabled calendars from event_view. Each arm pads the other
      // two kinds' columns with NULL, because UNION ALL needs the same column count in every arm.
      // SQLite names the result columns after the first arm, so the lookups below find the names
      // given there, while later arms line up by position: t.* and e.* must match the task_ and
      // event_ NULL columns in order.
      val _stmt = connection.prepare("\n        SELECT\n            l.*,\n            0 AS list_overdue_tasks,\n            \n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM list_view l\n        WHERE\n            list_status = 'PENDING' AND \n            ((list_do_date_date <= ?) OR (list_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            t.*,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM task_view t\n        WHERE\n            (task_status = 'PENDING' OR task_status = 'PAUSED') AND \n            ((task_do_date_date <= ?) OR (task_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            e.*\n        FROM event_view e\n        WHERE\n            event_calendar_is_enabled = 1 AND (event_start_date <= ?)\n    ")
      // try/finally closes the statement on every path, including a failed bind, a missing column
      // or a !! that throws while reading a row. Lists here carry the constant 0 as their overdue
      // count, since the first arm selects 0 instead of joining a count as the today and upcoming
      // queries do.
      return try {
        // All five placeholders get the same formatted date: 1 and 2 compare list do date and
        // deadline, 3 and 4 task do date and deadline, and 5 event start. The date is formatted
        // again for each one rather than reused.
        val _tmp: String? = EntityConverters.formatDate(date)
        // If formatDate returns null, NULL is bound, and a <= comparison against NULL is never
        // true, so no list matches through that placeholder.
        if (_tmp == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmp)
        // Placeholder 2 is the list deadline bound. A list matches when either of its dates is on
        // or before date, so one date is enough.
        val _tmp_1: String? = EntityConverters.formatDate(date)
        if (_tmp_1 == null) _stmt.bindNull(2) else _stmt.bindText(2, _tmp_1)
        // Placeholders 3 and 4 filter tasks with status PENDING or PAUSED. Other statuses are left
        // out whatever their dates.
        val _tmp_2: String? = EntityConverters.formatDate(date)
        if (_tmp_2 == null) _stmt.bindNull(3) else _stmt.bindText(3, _tmp_2)
        // A task with both do date and deadline NULL never matches either comparison and is never
        // returned by this query.
        val _tmp_3: String? = EntityConverters.formatDate(date)
        if (_tmp_3 == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmp_3)
        // Placeholder 5 bounds events by start only. An event that started on or before the bound
        // is included regardless of its end.
        val _tmp_4: String? = EntityConverters.formatDate(date)
        if (_tmp_4 == null) _stmt.bindNull(5) else _stmt.bindText(5, _tmp_4)
        // Each index is looked up once per call, before any row is read. getColumnIndexOrThrow
        // throws if a name is absent, which happens if list_view stops supplying a column that the
        // first SELECT exposes.
        val _columnIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
        val _columnIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
        val _columnIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
        val _columnIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
        val _columnIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
        val _columnIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
        val _columnIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
        val _columnIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
        val _columnIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
        val _columnIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
        val _columnIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
        val _columnIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
        val _columnIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
        val _columnIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
        val _columnIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
        val _columnIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
        val _columnIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
        val _columnIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
        val _columnIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
        val _columnIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
        val _columnIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
        val _columnIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
        val _columnIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
        val _columnIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
        val _columnIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
        // Present in every arm: 0 for lists here, NULL in the task and event arms. This lets it
        // take part in the all-NULL test below.
        val _columnIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
        // Task columns carry the names of the first arm's NULL AS aliases. In task rows their
        // values come from t.* by position.
        val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskStatus = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskPosition = getColumnIndexOrThrow(_stmt, "task_position")
        val _columnIndexOfTaskIcon = getColumnIndexOrThrow(_stmt, "task_icon")
        val _columnIndexOfTaskColor = getColumnIndexOrThrow(_stmt, "task_color")
        val _columnIndexOfTaskListId = getColumnIndexOrThrow(_stmt, "task_list_id")
        val _columnIndexOfTaskHeadingId = getColumnIndexOrThrow(_stmt, "task_heading_id")
        val _columnIndexOfTaskName = getColumnIndexOrThrow(_stmt, "task_name")
        val _columnIndexOfTaskNotes = getColumnIndexOrThrow(_stmt, "task_notes")
        val _columnIndexOfTaskSubtasks = getColumnIndexOrThrow(_stmt, "task_subtasks")
        val _columnIndexOfTaskAttachments = getColumnIndexOrThrow(_stmt, "task_attachments")
        val _columnIndexOfTaskTags = getColumnIndexOrThrow(_stmt, "task_tags")
        val _columnIndexOfTaskIsPinned = getColumnIndexOrThrow(_stmt, "task_is_pinned")
        val _columnIndexOfTaskDuration = getColumnIndexOrThrow(_stmt, "task_duration")
        val _columnIndexOfTaskDoDateDate = getColumnIndexOrThrow(_stmt, "task_do_date_date")
        val _columnIndexOfTaskDoDateTime = getColumnIndexOrThrow(_stmt, "task_do_date_time")
        val _columnIndexOfTaskDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "task_do_date_flexible_time")
        val _columnIndexOfTaskDoDateReminder = getColumnIndexOrThrow(_stmt, "task_do_date_reminder")
        val _columnIndexOfTaskRepeatType = getColumnIndexOrThrow(_stmt, "task_repeat_type")
        val _columnIndexOfTaskRepeatRule = getColumnIndexOrThrow(_stmt, "task_repeat_rule")
        val _columnIndexOfTaskDeadlineDate = getColumnIndexOrThrow(_stmt, "task_deadline_date")
        val _columnIndexOfTaskDeadlineTime = getColumnIndexOrThrow(_stmt, "task_deadline_time")
        val _columnIndexOfTaskDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "task_deadline_flexible_time")
        val _columnIndexOfTaskDeadlineReminder = getColumnIndexOrThrow(_stmt, "task_deadline_reminder")
        val _columnIndexOfTaskLoggedOn = getColumnIndexOrThrow(_stmt, "task_logged_on")
        val _columnIndexOfTaskListIcon = getColumnIndexOrThrow(_stmt, "task_list_icon")
        val _columnIndexOfTaskListColor = getColumnIndexOrThrow(_stmt, "task_list_color")
        val _columnIndexOfTaskListName = getColumnIndexOrThrow(_stmt, "task_list_name")
        val _columnIndexOfTaskHeadingName = getColumnIndexOrThrow(_stmt, "task_heading_name")
        // Event columns likewise come from the first arm's aliases, and e.* fills them in event
        // rows.
        val _columnIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
        val _columnIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
        val _columnIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
        val _columnIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
        val _columnIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
        val _columnIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
        val _columnIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
        val _columnIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
        val _columnIndexOfEventProvider = getColumnIndexOrThrow(_stmt, "event_provider")
        val _columnIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
        val _columnIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
        val _columnIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
        val _columnIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
        // One entry per result row, in the order SQLite returns them. The query has no ORDER BY,
        // so no order between or within the three kinds is promised.
        val _result = ArrayList<SelectionResult>()
        // step returns false after the last row. An empty result gives an empty list, never null.
        while (_stmt.step()) {
          // A list is built only when at least one list column is not NULL. In task and event rows
          // all of them are NULL literals, so those rows get no list.
          val _tmpList: XList?
          if (_stmt.isNull(_columnIndexOfListId) && _stmt.isNull(_columnIndexOfListStatus) &&
              _stmt.isNull(_columnIndexOfListPosition) && _stmt.isNull(_columnIndexOfListIcon) &&
              _stmt.isNull(_columnIndexOfListColor) && _stmt.isNull(_columnIndexOfListViewAs) &&
              _stmt.isNull(_columnIndexOfListSortBy) && _stmt.isNull(_columnIndexOfListGroupId) &&
              _stmt.isNull(_columnIndexOfListName) && _stmt.isNull(_columnIndexOfListNotes) &&
              _stmt.isNull(_columnIndexOfListTags) && _stmt.isNull(_columnIndexOfListIsShowLoggedItems) &&
              _stmt.isNull(_columnIndexOfListLoggedOn) && _stmt.isNull(_columnIndexOfListRecipientId) &&
              _stmt.isNull(_columnIndexOfListGroupName) && _stmt.isNull(_columnIndexOfListTotalTasks) &&
              _stmt.isNull(_columnIndexOfListPendingTasks) && _stmt.isNull(_columnIndexOfListOverdueTasks) &&
              _stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
              _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder) &&
              _stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
              _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
            _tmpList = null
          } else {
            // Each text column is checked with isNull first, so SQL NULL becomes Kotlin null
            // rather than being read as text.
            val _tmpListId = if (_stmt.isNull(_columnIndexOfListId)) null else _stmt.getText(_columnIndexOfListId)
            // The status text goes to parseStatus even when it is null, and its result is passed
            // on without !!.
            val _tmpListStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfListStatus)) null else _stmt.getText(_columnIndexOfListStatus))
            // SQLite reads NULL as 0 through getLong, so a list row without a position gets 0
            // rather than failing.
            val _tmpListPosition = _stmt.getLong(_columnIndexOfListPosition)
            val _tmpListIcon = if (_stmt.isNull(_columnIndexOfListIcon)) null else _stmt.getText(_columnIndexOfListIcon)
            val _tmpListColor = if (_stmt.isNull(_columnIndexOfListColor)) null else _stmt.getText(_columnIndexOfListColor)
            // View mode and sort order are parsed from text. Null input reaches the parsers as
            // null, and their results are stored as returned.
            val _tmpListViewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_columnIndexOfListViewAs)) null else _stmt.getText(_columnIndexOfListViewAs))
            val _tmpListSortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_columnIndexOfListSortBy)) null else _stmt.getText(_columnIndexOfListSortBy))
            val _tmpListGroupId = if (_stmt.isNull(_columnIndexOfListGroupId)) null else _stmt.getText(_columnIndexOfListGroupId)
            val _tmpListName = if (_stmt.isNull(_columnIndexOfListName)) null else _stmt.getText(_columnIndexOfListName)
            val _tmpListNotes = if (_stmt.isNull(_columnIndexOfListNotes)) null else _stmt.getText(_columnIndexOfListNotes)
            // Tags arrive as one text value that parseTags turns into the stored type.
            val _tmpListTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfListTags)) null else _stmt.getText(_columnIndexOfListTags))
            // Any non-zero value counts as true. NULL reads as 0 and so as false.
            val _tmpListIsShowLoggedItems = _stmt.getLong(_columnIndexOfListIsShowLoggedItems).toInt() != 0
            // Parsed as a date-time, unlike the do date and deadline, which are split into date
            // and time columns.
            val _tmpListLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfListLoggedOn)) null else _stmt.getText(_columnIndexOfListLoggedOn))
            val _tmpListRecipientId = if (_stmt.isNull(_columnIndexOfListRecipientId)) null else _stmt.getText(_columnIndexOfListRecipientId)
            val _tmpListGroupName = if (_stmt.isNull(_columnIndexOfListGroupName)) null else _stmt.getText(_columnIndexOfListGroupName)
            // Counts are read as Long and narrowed with toInt, which keeps only the low 32 bits.
            val _tmpListTotalTasks = _stmt.getLong(_columnIndexOfListTotalTasks).toInt()
            val _tmpListPendingTasks = _stmt.getLong(_columnIndexOfListPendingTasks).toInt()
            // Always 0 in this query, from the constant in the first arm.
            val _tmpListOverdueTasks = _stmt.getLong(_columnIndexOfListOverdueTasks).toInt()
            // A do date exists when any of its four columns is set. It is null only when all four
            // are NULL.
            val _tmpListDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
                _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder)) {
              _tmpListDoDate = null
            } else {
              // The date part is required. If a row has a time, flexible time or reminder but
              // parseDate gives null, the !! throws NullPointerException and the whole read fails,
              // because one bad row ends the loop.
              _tmpListDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDoDateDate)) null else _stmt.getText(_columnIndexOfListDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDoDateTime)) null else _stmt.getText(_columnIndexOfListDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfListDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDoDateReminder)) null else _stmt.getText(_columnIndexOfListDoDateReminder)))
            }
            // The deadline follows the same four-column rule as the do date.
            val _tmpListDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
                _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
              _tmpListDeadline = null
            } else {
              _tmpListDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDeadlineDate)) null else _stmt.getText(_columnIndexOfListDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDeadlineTime)) null else _stmt.getText(_columnIndexOfListDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfListDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDeadlineReminder)) null else _stmt.getText(_columnIndexOfListDeadlineReminder)))
            }
            // id, icon, color, name and recipient id are forced with !!, so a list row missing any
            // of them throws instead of being skipped. groupId, notes and both dates may stay
            // null.
            _tmpList = XList(_tmpListId!!, _tmpListGroupId, _tmpListStatus, _tmpListPosition, _tmpListIcon!!,
                _tmpListColor!!, _tmpListViewAs, _tmpListSortBy, _tmpListName!!, _tmpListNotes, _tmpListTags,
                _tmpListDoDate, _tmpListDeadline, _tmpListIsShowLoggedItems, _tmpListLoggedOn,
                _tmpListRecipientId!!, _tmpListGroupName, _tmpListTotalTasks, _tmpListPendingTasks,
                _tmpListOverdueTasks)
          }
          // Mirrors the list test. In list and event rows every task column is a NULL literal, so
          // the test is true and no task is built.
          val _tmpTask: XTask?
          if (_stmt.isNull(_columnIndexOfTaskId) && _stmt.isNull(_columnIndexOfTaskStatus) &&
              _stmt.isNull(_columnIndexOfTaskPosition) && _stmt.isNull(_columnIndexOfTaskIcon) &&
              _stmt.isNull(_columnIndexOfTaskColor) && _stmt.isNull(_columnIndexOfTaskListId) &&
              _stmt.isNull(_columnIndexOfTaskHeadingId) && _stmt.isNull(_columnIndexOfTaskName) &&
              _stmt.isNull(_columnIndexOfTaskNotes) && _stmt.isNull(_columnIndexOfTaskSubtasks) &&
              _stmt.isNull(_columnIndexOfTaskAttachments) && _stmt.isNull(_columnIndexOfTaskTags) &&
              _stmt.isNull(_columnIndexOfTaskIsPinned) && _stmt.isNull(_columnIndexOfTaskDuration) &&
              _stmt.isNull(_columnIndexOfTaskLoggedOn) && _stmt.isNull(_columnIndexOfTaskListIcon) &&
              _stmt.isNull(_columnIndexOfTaskListColor) && _stmt.isNull(_columnIndexOfTaskListName) &&
              _stmt.isNull(_columnIndexOfTaskHeadingName) && _stmt.isNull(_columnIndexOfTaskDoDateDate) &&
              _stmt.isNull(_columnIndexOfTaskDoDateTime) && _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDoDateReminder) && _stmt.isNull(_columnIndexOfTaskRepeatType) &&
              _stmt.isNull(_columnIndexOfTaskRepeatRule) && _stmt.isNull(_columnIndexOfTaskDeadlineDate) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineTime) && _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
            _tmpTask = null
          } else {
            val _tmpTaskId = if (_stmt.isNull(_columnIndexOfTaskId)) null else _stmt.getText(_columnIndexOfTaskId)
            val _tmpTaskStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfTaskStatus)) null else _stmt.getText(_columnIndexOfTaskStatus))
            // A NULL position reads as 0, as for lists.
            val _tmpTaskPosition = _stmt.getLong(_columnIndexOfTaskPosition)
            val _tmpTaskIcon = if (_stmt.isNull(_columnIndexOfTaskIcon)) null else _stmt.getText(_columnIndexOfTaskIcon)
            val _tmpTaskColor = if (_stmt.isNull(_columnIndexOfTaskColor)) null else _stmt.getText(_columnIndexOfTaskColor)
            val _tmpTaskListId = if (_stmt.isNull(_columnIndexOfTaskListId)) null else _stmt.getText(_columnIndexOfTaskListId)
            // Heading id and list id are nullable, so a task outside any list or heading is read
            // without error.
            val _tmpTaskHeadingId = if (_stmt.isNull(_columnIndexOfTaskHeadingId)) null else _stmt.getText(_columnIndexOfTaskHeadingId)
            val _tmpTaskName = if (_stmt.isNull(_columnIndexOfTaskName)) null else _stmt.getText(_columnIndexOfTaskName)
            val _tmpTaskNotes = if (_stmt.isNull(_columnIndexOfTaskNotes)) null else _stmt.getText(_columnIndexOfTaskNotes)
            // Subtasks, attachments and tags go to EntityConverters as raw text or null, and their
            // parsed results are stored as returned.
            val _tmpTaskSubtasks = EntityConverters.parseSubtasks(if (_stmt.isNull(_columnIndexOfTaskSubtasks)) null else _stmt.getText(_columnIndexOfTaskSubtasks))
            val _tmpTaskAttachments = EntityConverters.parseAttachments(if (_stmt.isNull(_columnIndexOfTaskAttachments)) null else _stmt.getText(_columnIndexOfTaskAttachments))
            val _tmpTaskTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfTaskTags)) null else _stmt.getText(_columnIndexOfTaskTags))
            // task_is_pinned: non-zero is true, and NULL or 0 is false.
            val _tmpTaskIsPinned = _stmt.getLong(_columnIndexOfTaskIsPinned).toInt() != 0
            // Parsed here, but only the constructor below insists on a value, through !!.
            val _tmpTaskDuration = EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDuration)) null else _stmt.getText(_columnIndexOfTaskDuration))
            val _tmpTaskLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfTaskLoggedOn)) null else _stmt.getText(_columnIndexOfTaskLoggedOn))
            // List icon, color and name and the heading name are display fields from task_view.
            // Each may be null and none is forced.
            val _tmpTaskListIcon = if (_stmt.isNull(_columnIndexOfTaskListIcon)) null else _stmt.getText(_columnIndexOfTaskListIcon)
            val _tmpTaskListColor = if (_stmt.isNull(_columnIndexOfTaskListColor)) null else _stmt.getText(_columnIndexOfTaskListColor)
            val _tmpTaskListName = if (_stmt.isNull(_columnIndexOfTaskListName)) null else _stmt.getText(_columnIndexOfTaskListName)
            val _tmpTaskHeadingName = if (_stmt.isNull(_columnIndexOfTaskHeadingName)) null else _stmt.getText(_columnIndexOfTaskHeadingName)
            // The task's do date is null only when all four of its columns are NULL. Any one of
            // them being set builds an XDateTime.
            val _tmpTaskDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDoDateDate) && _stmt.isNull(_columnIndexOfTaskDoDateTime) &&
                _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDoDateReminder)) {
              _tmpTaskDoDate = null
            } else {
              // As for lists, the date part is forced, so a do time without a do date throws.
              _tmpTaskDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDoDateDate)) null else _stmt.getText(_columnIndexOfTaskDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDoDateTime)) null else _stmt.getText(_columnIndexOfTaskDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDoDateReminder)) null else _stmt.getText(_columnIndexOfTaskDoDateReminder)))
            }
            // A repeat exists when either its type or its rule is set.
            val _tmpTaskRepeat: XRepeat?
            if (_stmt.isNull(_columnIndexOfTaskRepeatType) && _stmt.isNull(_columnIndexOfTaskRepeatRule)) {
              _tmpTaskRepeat = null
            } else {
              // The rule text is forced with !!, while the type may be null and goes to
              // parseRepeatType as null. A row with a type but no rule throws.
              _tmpTaskRepeat = XRepeat(
                  EntityConverters.parseRepeatType(if (_stmt.isNull(_columnIndexOfTaskRepeatType)) null else _stmt.getText(_columnIndexOfTaskRepeatType)),
                  (if (_stmt.isNull(_columnIndexOfTaskRepeatRule)) null else _stmt.getText(_columnIndexOfTaskRepeatRule))!!)
            }
            // The deadline is handled by the same all-NULL rule.
            val _tmpTaskDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDeadlineDate) && _stmt.isNull(_columnIndexOfTaskDeadlineTime) &&
                _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
              _tmpTaskDeadline = null
            } else {
              _tmpTaskDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDeadlineDate)) null else _stmt.getText(_columnIndexOfTaskDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDeadlineTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDeadlineReminder)) null else _stmt.getText(_columnIndexOfTaskDeadlineReminder)))
            }
            // id, color, name and duration are forced with !!. Icon, list id, heading id, notes
            // and the list and heading display fields may be null.
            _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpTaskHeadingId, _tmpTaskStatus, _tmpTaskPosition,
                _tmpTaskIcon, _tmpTaskColor!!, _tmpTaskName!!, _tmpTaskNotes, _tmpTaskSubtasks, _tmpTaskAttachments,
                _tmpTaskTags, _tmpTaskIsPinned, _tmpTaskDuration!!, _tmpTaskDoDate, _tmpTaskRepeat, _tmpTaskDeadline,
                _tmpTaskLoggedOn, _tmpTaskListIcon, _tmpTaskListColor, _tmpTaskListName, _tmpTaskHeadingName)
          }
          // Events are recognised in the same way. List and task rows carry only NULLs in these
          // columns.
          val _tmpEvent: XEvent?
          if (_stmt.isNull(_columnIndexOfEventId) && _stmt.isNull(_columnIndexOfEventTitle) &&
              _stmt.isNull(_columnIndexOfEventDescription) && _stmt.isNull(_columnIndexOfEventLocation) &&
              _stmt.isNull(_columnIndexOfEventCalendarId) && _stmt.isNull(_columnIndexOfEventStartDate) &&
              _stmt.isNull(_columnIndexOfEventEndDate) && _stmt.isNull(_columnIndexOfEventRecurringRule) &&
              _stmt.isNull(_columnIndexOfEventIsAllDay) && _stmt.isNull(_columnIndexOfEventIsRecurring) &&
              _stmt.isNull(_columnIndexOfEventProvider) && _stmt.isNull(_columnIndexOfEventCalendarIcon) &&
              _stmt.isNull(_columnIndexOfEventCalendarColor) && _stmt.isNull(_columnIndexOfEventCalendarName) &&
              _stmt.isNull(_columnIndexOfEventCalendarIsEnabled)) {
            _tmpEvent = null
          } else {
            // The event id is read like every other text column. It is forced only at
            // construction.
            val _tmpEventId = if (_stmt.isNull(_columnIndexOfEventId)) null else _stmt.getText(_columnIndexOfEventId)
            val _tmpEventTitle = if (_stmt.isNull(_columnIndexOfEventTitle)) null else _stmt.getText(_columnIndexOfEventTitle)
            val _tmpEventDescription = if (_stmt.isNull(_columnIndexOfEventDescription)) null else _stmt.getText(_columnIndexOfEventDescription)
            val _tmpEventLocation = if (_stmt.isNull(_columnIndexOfEventLocation)) null else _stmt.getText(_columnIndexOfEventLocation)
            val _tmpEventCalendarId = if (_stmt.isNull(_columnIndexOfEventCalendarId)) null else _stmt.getText(_columnIndexOfEventCalendarId)
            // Start and end are parsed as date-times, and both are forced at construction.
            val _tmpEventStartDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventStartDate)) null else _stmt.getText(_columnIndexOfEventStartDate))
            val _tmpEventEndDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventEndDate)) null else _stmt.getText(_columnIndexOfEventEndDate))
            // The recurring rule is kept as raw text, without parsing, and may be null.
            val _tmpEventRecurringRule = if (_stmt.isNull(_columnIndexOfEventRecurringRule)) null else _stmt.getText(_columnIndexOfEventRecurringRule)
            // All-day and recurring flags: non-zero is true.
            val _tmpEventIsAllDay = _stmt.getLong(_columnIndexOfEventIsAllDay).toInt() != 0
            val _tmpEventIsRecurring = _stmt.getLong(_columnIndexOfEventIsRecurring).toInt() != 0
            val _tmpEventProvider = if (_stmt.isNull(_columnIndexOfEventProvider)) null else _stmt.getText(_columnIndexOfEventProvider)
            val _tmpEventCalendarIcon = if (_stmt.isNull(_columnIndexOfEventCalendarIcon)) null else _stmt.getText(_columnIndexOfEventCalendarIcon)
            val _tmpEventCalendarColor = if (_stmt.isNull(_columnIndexOfEventCalendarColor)) null else _stmt.getText(_columnIndexOfEventCalendarColor)
            val _tmpEventCalendarName = if (_stmt.isNull(_columnIndexOfEventCalendarName)) null else _stmt.getText(_columnIndexOfEventCalendarName)
            // The query keeps only rows with event_calendar_is_enabled = 1, so in this method the
            // flag read here is true for every event row.
            val _tmpEventCalendarIsEnabled = _stmt.getLong(_columnIndexOfEventCalendarIsEnabled).toInt() != 0
            // id, calendar id, title, location, start, end, provider and the calendar icon, color
            // and name are forced with !!. Only description and recurring rule may be null.
            _tmpEvent = XEvent(_tmpEventId!!, _tmpEventCalendarId!!, _tmpEventTitle!!, _tmpEventDescription,
                _tmpEventLocation!!, _tmpEventStartDate!!, _tmpEventEndDate!!, _tmpEventRecurringRule, _tmpEventIsAllDay,
                _tmpEventIsRecurring, _tmpEventProvider!!, _tmpEventCalendarIcon!!, _tmpEventCalendarColor!!,
                _tmpEventCalendarName!!, _tmpEventCalendarIsEnabled)
          }
          // Each row becomes one SelectionResult with the first and third arguments null and at
          // most one of list, task and event set.
          _result.add(SelectionResult(null, _tmpList, null, _tmpTask, _tmpEvent))
        }
        // Returned only after the last row. The finally below has already closed the statement
        // when the caller receives it.
        _result
      } finally {
        // Closing here frees the prepared statement. The connection stays open, because the caller
        // passed it in and keeps it.
        _stmt.close()
      }
    }

    /** Today's lists, tasks and events, with the items logged between [from] and [to] when the user shows them. */
    @JvmStatic
    public fun readTodayItems(date: LocalDate, from: LocalDateTime, to: LocalDateTime,
        connection: SQLiteConnection): ArrayList<SelectionResult> {
      // Lists and tasks are taken when they are pending (tasks also paused) and due on or before
      // date. They are also taken when the user row has user_is_today_show_logged_items = 1 and
      // they were logged between from and to and have a do date or deadline. Events are taken only
      // when their start lies between from and to. The first arm joins a per-list count of pending
      // or paused overdue tasks, and lists without any get NULL from the LEFT JOIN.
      val _stmt = connection.prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            \n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM list_view l, user\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE\n            (list_status = 'PENDING' AND (list_do_date_date <= ? OR list_deadline_date <= ?)) OR\n            (user_is_today_show_logged_items = 1 AND list_logged_on BETWEEN ? AND ? AND (list_do_date_date IS NOT NULL OR list_deadline_date IS NOT NULL))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            t.*,\n            \n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM task_view t, user\n        WHERE\n            ((task_status = 'PENDING' OR task_status = 'PAUSED') AND (task_do_date_date <= ? OR task_deadline_date <= ?)) OR\n            (user_is_today_show_logged_items = 1 AND task_logged_on BETWEEN ? AND ? AND (task_do_date_date IS NOT NULL OR task_deadline_date IS NOT NULL))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            e.*\n        FROM event_view e\n        WHERE\n            (event_calendar_is_enabled = 1 AND event_start_date BETWEEN ? AND ?)\n    ")
      // The comma join pairs each list and task row with every row of user. The logged-items
      // setting is therefore read per pairing, and the result holds one copy of an item per user
      // row.
      return try {
        // Twelve placeholders in SQL order: 1 and 2 are date in the overdue count; 3 and 4 are
        // date against list do date and deadline; 5 and 6 are from and to for the list logged
        // window; 7 and 8 are date for tasks; 9 and 10 are from and to for task logging; 11 and 12
        // are from and to for events.
        val _tmp: String? = EntityConverters.formatDate(date)
        // Placeholder 1 is compared with >= against task_do_date_date, so a task due exactly on
        // date already counts as overdue.
        if (_tmp == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmp)
        val _tmp_1: String? = EntityConverters.formatDate(date)
        if (_tmp_1 == null) _stmt.bindNull(2) else _stmt.bindText(2, _tmp_1)
        // Placeholders 3 and 4 let a pending list in when its do date or deadline is on or before
        // date. A list with neither date never matches this branch.
        val _tmp_2: String? = EntityConverters.formatDate(date)
        if (_tmp_2 == null) _stmt.bindNull(3) else _stmt.bindText(3, _tmp_2)
        val _tmp_3: String? = EntityConverters.formatDate(date)
        if (_tmp_3 == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmp_3)
        // from and to are formatted as date-times, unlike the date placeholders. BETWEEN includes
        // both ends, so an item logged exactly at to is still shown.
        val _tmp_4: String? = EntityConverters.formatDateTime(from)
        if (_tmp_4 == null) _stmt.bindNull(5) else _stmt.bindText(5, _tmp_4)
        val _tmp_5: String? = EntityConverters.formatDateTime(to)
        if (_tmp_5 == null) _stmt.bindNull(6) else _stmt.bindText(6, _tmp_5)
        // 7 and 8 repeat date for the task arm's pending-or-paused branch.
        val _tmp_6: String? = EntityConverters.formatDate(date)
        if (_tmp_6 == null) _stmt.bindNull(7) else _stmt.bindText(7, _tmp_6)
        val _tmp_7: String? = EntityConverters.formatDate(date)
        if (_tmp_7 == null) _stmt.bindNull(8) else _stmt.bindText(8, _tmp_7)
        // 9 and 10 bound task_logged_on. That branch also needs a do date or deadline, so a logged
        // task that never had either is left out.
        val _tmp_8: String? = EntityConverters.formatDateTime(from)
        if (_tmp_8 == null) _stmt.bindNull(9) else _stmt.bindText(9, _tmp_8)
        val _tmp_9: String? = EntityConverters.formatDateTime(to)
        if (_tmp_9 == null) _stmt.bindNull(10) else _stmt.bindText(10, _tmp_9)
        // 11 and 12 bound event starts, so an event that started before from is not listed even if
        // it is still running.
        val _tmp_10: String? = EntityConverters.formatDateTime(from)
        if (_tmp_10 == null) _stmt.bindNull(11) else _stmt.bindText(11, _tmp_10)
        val _tmp_11: String? = EntityConverters.formatDateTime(to)
        if (_tmp_11 == null) _stmt.bindNull(12) else _stmt.bindText(12, _tmp_11)
        // Lookups use the first arm's names. Here list_overdue_tasks is the alias of the joined
        // overdue count.
        val _columnIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
        val _columnIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
        val _columnIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
        val _columnIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
        val _columnIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
        val _columnIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
        val _columnIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
        val _columnIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
        val _columnIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
        val _columnIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
        val _columnIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
        val _columnIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
        val _columnIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
        val _columnIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
        val _columnIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
        val _columnIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
        val _columnIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
        val _columnIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
        val _columnIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
        val _columnIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
        val _columnIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
        val _columnIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
        val _columnIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
        val _columnIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
        val _columnIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
        // In this query the value comes from the LEFT JOIN. It is NULL for lists with no overdue
        // task and NULL in task and event rows.
        val _columnIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
        val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskStatus = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskPosition = getColumnIndexOrThrow(_stmt, "task_position")
        val _columnIndexOfTaskIcon = getColumnIndexOrThrow(_stmt, "task_icon")
        val _columnIndexOfTaskColor = getColumnIndexOrThrow(_stmt, "task_color")
        val _columnIndexOfTaskListId = getColumnIndexOrThrow(_stmt, "task_list_id")
        val _columnIndexOfTaskHeadingId = getColumnIndexOrThrow(_stmt, "task_heading_id")
        val _columnIndexOfTaskName = getColumnIndexOrThrow(_stmt, "task_name")
        val _columnIndexOfTaskNotes = getColumnIndexOrThrow(_stmt, "task_notes")
        val _columnIndexOfTaskSubtasks = getColumnIndexOrThrow(_stmt, "task_subtasks")
        val _columnIndexOfTaskAttachments = getColumnIndexOrThrow(_stmt, "task_attachments")
        val _columnIndexOfTaskTags = getColumnIndexOrThrow(_stmt, "task_tags")
        val _columnIndexOfTaskIsPinned = getColumnIndexOrThrow(_stmt, "task_is_pinned")
        val _columnIndexOfTaskDuration = getColumnIndexOrThrow(_stmt, "task_duration")
        val _columnIndexOfTaskDoDateDate = getColumnIndexOrThrow(_stmt, "task_do_date_date")
        val _columnIndexOfTaskDoDateTime = getColumnIndexOrThrow(_stmt, "task_do_date_time")
        val _columnIndexOfTaskDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "task_do_date_flexible_time")
        val _columnIndexOfTaskDoDateReminder = getColumnIndexOrThrow(_stmt, "task_do_date_reminder")
        val _columnIndexOfTaskRepeatType = getColumnIndexOrThrow(_stmt, "task_repeat_type")
        val _columnIndexOfTaskRepeatRule = getColumnIndexOrThrow(_stmt, "task_repeat_rule")
        val _columnIndexOfTaskDeadlineDate = getColumnIndexOrThrow(_stmt, "task_deadline_date")
        val _columnIndexOfTaskDeadlineTime = getColumnIndexOrThrow(_stmt, "task_deadline_time")
        val _columnIndexOfTaskDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "task_deadline_flexible_time")
        val _columnIndexOfTaskDeadlineReminder = getColumnIndexOrThrow(_stmt, "task_deadline_reminder")
        val _columnIndexOfTaskLoggedOn = getColumnIndexOrThrow(_stmt, "task_logged_on")
        val _columnIndexOfTaskListIcon = getColumnIndexOrThrow(_stmt, "task_list_icon")
        val _columnIndexOfTaskListColor = getColumnIndexOrThrow(_stmt, "task_list_color")
        val _columnIndexOfTaskListName = getColumnIndexOrThrow(_stmt, "task_list_name")
        val _columnIndexOfTaskHeadingName = getColumnIndexOrThrow(_stmt, "task_heading_name")
        val _columnIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
        val _columnIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
        val _columnIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
        val _columnIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
        val _columnIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
        val _columnIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
        val _columnIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
        val _columnIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
        val _columnIndexOfEventProvider = getColumnIndexOrThrow(_stmt, "event_provider")
        val _columnIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
        val _columnIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
        val _columnIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
        val _columnIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
        // Filled row by row. List, task and event rows can arrive in whatever order the database
        // chooses, since no ORDER BY is given.
        val _result = ArrayList<SelectionResult>()
        // The loop ends when step reports no more rows, and an empty result leaves the list empty.
        while (_stmt.step()) {
          // In task and event rows every list column is NULL, which makes this test true and
          // leaves the list out.
          val _tmpList: XList?
          if (_stmt.isNull(_columnIndexOfListId) && _stmt.isNull(_columnIndexOfListStatus) &&
              _stmt.isNull(_columnIndexOfListPosition) && _stmt.isNull(_columnIndexOfListIcon) &&
              _stmt.isNull(_columnIndexOfListColor) && _stmt.isNull(_columnIndexOfListViewAs) &&
              _stmt.isNull(_columnIndexOfListSortBy) && _stmt.isNull(_columnIndexOfListGroupId) &&
              _stmt.isNull(_columnIndexOfListName) && _stmt.isNull(_columnIndexOfListNotes) &&
              _stmt.isNull(_columnIndexOfListTags) && _stmt.isNull(_columnIndexOfListIsShowLoggedItems) &&
              _stmt.isNull(_columnIndexOfListLoggedOn) && _stmt.isNull(_columnIndexOfListRecipientId) &&
              _stmt.isNull(_columnIndexOfListGroupName) && _stmt.isNull(_columnIndexOfListTotalTasks) &&
              _stmt.isNull(_columnIndexOfListPendingTasks) && _stmt.isNull(_columnIndexOfListOverdueTasks) &&
              _stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
              _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder) &&
              _stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
              _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
            _tmpList = null
          } else {
            val _tmpListId = if (_stmt.isNull(_columnIndexOfListId)) null else _stmt.getText(_columnIndexOfListId)
            // The status may be something other than PENDING, because logged lists enter through
            // the second branch of the filter.
            val _tmpListStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfListStatus)) null else _stmt.getText(_columnIndexOfListStatus))
            val _tmpListPosition = _stmt.getLong(_columnIndexOfListPosition)
            val _tmpListIcon = if (_stmt.isNull(_columnIndexOfListIcon)) null else _stmt.getText(_columnIndexOfListIcon)
            val _tmpListColor = if (_stmt.isNull(_columnIndexOfListColor)) null else _stmt.getText(_columnIndexOfListColor)
            val _tmpListViewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_columnIndexOfListViewAs)) null else _stmt.getText(_columnIndexOfListViewAs))
            val _tmpListSortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_columnIndexOfListSortBy)) null else _stmt.getText(_columnIndexOfListSortBy))
            val _tmpListGroupId = if (_stmt.isNull(_columnIndexOfListGroupId)) null else _stmt.getText(_columnIndexOfListGroupId)
            val _tmpListName = if (_stmt.isNull(_columnIndexOfListName)) null else _stmt.getText(_columnIndexOfListName)
            val _tmpListNotes = if (_stmt.isNull(_columnIndexOfListNotes)) null else _stmt.getText(_columnIndexOfListNotes)
            val _tmpListTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfListTags)) null else _stmt.getText(_columnIndexOfListTags))
            val _tmpListIsShowLoggedItems = _stmt.getLong(_columnIndexOfListIsShowLoggedItems).toInt() != 0
            // Set for lists shown through the from-to logged window. Pending lists may carry NULL
            // here, which parseDateTime receives as null.
            val _tmpListLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfListLoggedOn)) null else _stmt.getText(_columnIndexOfListLoggedOn))
            val _tmpListRecipientId = if (_stmt.isNull(_columnIndexOfListRecipientId)) null else _stmt.getText(_columnIndexOfListRecipientId)
            val _tmpListGroupName = if (_stmt.isNull(_columnIndexOfListGroupName)) null else _stmt.getText(_columnIndexOfListGroupName)
            val _tmpListTotalTasks = _stmt.getLong(_columnIndexOfListTotalTasks).toInt()
            val _tmpListPendingTasks = _stmt.getLong(_columnIndexOfListPendingTasks).toInt()
            // A list with no overdue task has NULL here from the LEFT JOIN, and getLong reads it
            // as 0. Example: a list with one PENDING task whose deadline is before date, one
            // PAUSED task whose do date equals date and one COMPLETED task yields 2.
            val _tmpListOverdueTasks = _stmt.getLong(_columnIndexOfListOverdueTasks).toInt()
            // When all four do-date columns are NULL there is no do date. Otherwise the date part
            // must be present.
            val _tmpListDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
                _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder)) {
              _tmpListDoDate = null
            } else {
              // parseDate's result is forced with !!, so a list row with a do time but no do date
              // throws and ends the read.
              _tmpListDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDoDateDate)) null else _stmt.getText(_columnIndexOfListDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDoDateTime)) null else _stmt.getText(_columnIndexOfListDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfListDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDoDateReminder)) null else _stmt.getText(_columnIndexOfListDoDateReminder)))
            }
            // The same rule applies to the four deadline columns.
            val _tmpListDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
                _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
              _tmpListDeadline = null
            } else {
              _tmpListDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDeadlineDate)) null else _stmt.getText(_columnIndexOfListDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDeadlineTime)) null else _stmt.getText(_columnIndexOfListDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfListDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDeadlineReminder)) null else _stmt.getText(_columnIndexOfListDeadlineReminder)))
            }
            // Same required fields as in readDueItems: id, icon, color, name and recipient id.
            _tmpList = XList(_tmpListId!!, _tmpListGroupId, _tmpListStatus, _tmpListPosition, _tmpListIcon!!,
                _tmpListColor!!, _tmpListViewAs, _tmpListSortBy, _tmpListName!!, _tmpListNotes, _tmpListTags,
                _tmpListDoDate, _tmpListDeadline, _tmpListIsShowLoggedItems, _tmpListLoggedOn,
                _tmpListRecipientId!!, _tmpListGroupName, _tmpListTotalTasks, _tmpListPendingTasks,
                _tmpListOverdueTasks)
          }
          // List and event rows hold only NULL task columns, so they take the null branch.
          val _tmpTask: XTask?
          if (_stmt.isNull(_columnIndexOfTaskId) && _stmt.isNull(_columnIndexOfTaskStatus) &&
              _stmt.isNull(_columnIndexOfTaskPosition) && _stmt.isNull(_columnIndexOfTaskIcon) &&
              _stmt.isNull(_columnIndexOfTaskColor) && _stmt.isNull(_columnIndexOfTaskListId) &&
              _stmt.isNull(_columnIndexOfTaskHeadingId) && _stmt.isNull(_columnIndexOfTaskName) &&
              _stmt.isNull(_columnIndexOfTaskNotes) && _stmt.isNull(_columnIndexOfTaskSubtasks) &&
              _stmt.isNull(_columnIndexOfTaskAttachments) && _stmt.isNull(_columnIndexOfTaskTags) &&
              _stmt.isNull(_columnIndexOfTaskIsPinned) && _stmt.isNull(_columnIndexOfTaskDuration) &&
              _stmt.isNull(_columnIndexOfTaskLoggedOn) && _stmt.isNull(_columnIndexOfTaskListIcon) &&
              _stmt.isNull(_columnIndexOfTaskListColor) && _stmt.isNull(_columnIndexOfTaskListName) &&
              _stmt.isNull(_columnIndexOfTaskHeadingName) && _stmt.isNull(_columnIndexOfTaskDoDateDate) &&
              _stmt.isNull(_columnIndexOfTaskDoDateTime) && _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDoDateReminder) && _stmt.isNull(_columnIndexOfTaskRepeatType) &&
              _stmt.isNull(_columnIndexOfTaskRepeatRule) && _stmt.isNull(_columnIndexOfTaskDeadlineDate) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineTime) && _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
            _tmpTask = null
          } else {
            val _tmpTaskId = if (_stmt.isNull(_columnIndexOfTaskId)) null else _stmt.getText(_columnIndexOfTaskId)
            // Besides PENDING or PAUSED, this may be the status of a task admitted through the
            // logged-items branch of the task arm.
            val _tmpTaskStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfTaskStatus)) null else _stmt.getText(_columnIndexOfTaskStatus))
            val _tmpTaskPosition = _stmt.getLong(_columnIndexOfTaskPosition)
            val _tmpTaskIcon = if (_stmt.isNull(_columnIndexOfTaskIcon)) null else _stmt.getText(_columnIndexOfTaskIcon)
            val _tmpTaskColor = if (_stmt.isNull(_columnIndexOfTaskColor)) null else _stmt.getText(_columnIndexOfTaskColor)
            val _tmpTaskListId = if (_stmt.isNull(_columnIndexOfTaskListId)) null else _stmt.getText(_columnIndexOfTaskListId)
            val _tmpTaskHeadingId = if (_stmt.isNull(_columnIndexOfTaskHeadingId)) null else _stmt.getText(_columnIndexOfTaskHeadingId)
            val _tmpTaskName = if (_stmt.isNull(_columnIndexOfTaskName)) null else _stmt.getText(_columnIndexOfTaskName)
            val _tmpTaskNotes = if (_stmt.isNull(_columnIndexOfTaskNotes)) null else _stmt.getText(_columnIndexOfTaskNotes)
            val _tmpTaskSubtasks = EntityConverters.parseSubtasks(if (_stmt.isNull(_columnIndexOfTaskSubtasks)) null else _stmt.getText(_columnIndexOfTaskSubtasks))
            val _tmpTaskAttachments = EntityConverters.parseAttachments(if (_stmt.isNull(_columnIndexOfTaskAttachments)) null else _stmt.getText(_columnIndexOfTaskAttachments))
            val _tmpTaskTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfTaskTags)) null else _stmt.getText(_columnIndexOfTaskTags))
            val _tmpTaskIsPinned = _stmt.getLong(_columnIndexOfTaskIsPinned).toInt() != 0
            val _tmpTaskDuration = EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDuration)) null else _stmt.getText(_columnIndexOfTaskDuration))
            // Set for tasks listed through the logged window, whose logged time lies between from
            // and to.
            val _tmpTaskLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfTaskLoggedOn)) null else _stmt.getText(_columnIndexOfTaskLoggedOn))
            val _tmpTaskListIcon = if (_stmt.isNull(_columnIndexOfTaskListIcon)) null else _stmt.getText(_columnIndexOfTaskListIcon)
            val _tmpTaskListColor = if (_stmt.isNull(_columnIndexOfTaskListColor)) null else _stmt.getText(_columnIndexOfTaskListColor)
            val _tmpTaskListName = if (_stmt.isNull(_columnIndexOfTaskListName)) null else _stmt.getText(_columnIndexOfTaskListName)
            val _tmpTaskHeadingName = if (_stmt.isNull(_columnIndexOfTaskHeadingName)) null else _stmt.getText(_columnIndexOfTaskHeadingName)
            // Built only when one of the four do-date columns is set.
            val _tmpTaskDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDoDateDate) && _stmt.isNull(_columnIndexOfTaskDoDateTime) &&
                _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDoDateReminder)) {
              _tmpTaskDoDate = null
            } else {
              // The date part is forced with !!, as in every reader here.
              _tmpTaskDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDoDateDate)) null else _stmt.getText(_columnIndexOfTaskDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDoDateTime)) null else _stmt.getText(_columnIndexOfTaskDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDoDateReminder)) null else _stmt.getText(_columnIndexOfTaskDoDateReminder)))
            }
            // Once either repeat column is set, the rule text becomes mandatory through !! below.
            val _tmpTaskRepeat: XRepeat?
            if (_stmt.isNull(_columnIndexOfTaskRepeatType) && _stmt.isNull(_columnIndexOfTaskRepeatRule)) {
              _tmpTaskRepeat = null
            } else {
              _tmpTaskRepeat = XRepeat(
                  EntityConverters.parseRepeatType(if (_stmt.isNull(_columnIndexOfTaskRepeatType)) null else _stmt.getText(_columnIndexOfTaskRepeatType)),
                  (if (_stmt.isNull(_columnIndexOfTaskRepeatRule)) null else _stmt.getText(_columnIndexOfTaskRepeatRule))!!)
            }
            // The deadline uses the same rule as the do date.
            val _tmpTaskDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDeadlineDate) && _stmt.isNull(_columnIndexOfTaskDeadlineTime) &&
                _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
              _tmpTaskDeadline = null
            } else {
              _tmpTaskDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDeadlineDate)) null else _stmt.getText(_columnIndexOfTaskDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDeadlineTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDeadlineReminder)) null else _stmt.getText(_columnIndexOfTaskDeadlineReminder)))
            }
            // Required here: id, color, name and duration. A row lacking any of them throws and
            // aborts the whole read.
            _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpTaskHeadingId, _tmpTaskStatus, _tmpTaskPosition,
                _tmpTaskIcon, _tmpTaskColor!!, _tmpTaskName!!, _tmpTaskNotes, _tmpTaskSubtasks, _tmpTaskAttachments,
                _tmpTaskTags, _tmpTaskIsPinned, _tmpTaskDuration!!, _tmpTaskDoDate, _tmpTaskRepeat, _tmpTaskDeadline,
                _tmpTaskLoggedOn, _tmpTaskListIcon, _tmpTaskListColor, _tmpTaskListName, _tmpTaskHeadingName)
          }
          // Event rows are those whose event columns are not all NULL.
          val _tmpEvent: XEvent?
          if (_stmt.isNull(_columnIndexOfEventId) && _stmt.isNull(_columnIndexOfEventTitle) &&
              _stmt.isNull(_columnIndexOfEventDescription) && _stmt.isNull(_columnIndexOfEventLocation) &&
              _stmt.isNull(_columnIndexOfEventCalendarId) && _stmt.isNull(_columnIndexOfEventStartDate) &&
              _stmt.isNull(_columnIndexOfEventEndDate) && _stmt.isNull(_columnIndexOfEventRecurringRule) &&
              _stmt.isNull(_columnIndexOfEventIsAllDay) && _stmt.isNull(_columnIndexOfEventIsRecurring) &&
              _stmt.isNull(_columnIndexOfEventProvider) && _stmt.isNull(_columnIndexOfEventCalendarIcon) &&
              _stmt.isNull(_columnIndexOfEventCalendarColor) && _stmt.isNull(_columnIndexOfEventCalendarName) &&
              _stmt.isNull(_columnIndexOfEventCalendarIsEnabled)) {
            _tmpEvent = null
          } else {
            val _tmpEventId = if (_stmt.isNull(_columnIndexOfEventId)) null else _stmt.getText(_columnIndexOfEventId)
            val _tmpEventTitle = if (_stmt.isNull(_columnIndexOfEventTitle)) null else _stmt.getText(_columnIndexOfEventTitle)
            val _tmpEventDescription = if (_stmt.isNull(_columnIndexOfEventDescription)) null else _stmt.getText(_columnIndexOfEventDescription)
            val _tmpEventLocation = if (_stmt.isNull(_columnIndexOfEventLocation)) null else _stmt.getText(_columnIndexOfEventLocation)
            val _tmpEventCalendarId = if (_stmt.isNull(_columnIndexOfEventCalendarId)) null else _stmt.getText(_columnIndexOfEventCalendarId)
            // Start and end parse as date-times, which matches the date-time bounds used for
            // events in this query.
            val _tmpEventStartDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventStartDate)) null else _stmt.getText(_columnIndexOfEventStartDate))
            val _tmpEventEndDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventEndDate)) null else _stmt.getText(_columnIndexOfEventEndDate))
            val _tmpEventRecurringRule = if (_stmt.isNull(_columnIndexOfEventRecurringRule)) null else _stmt.getText(_columnIndexOfEventRecurringRule)
            val _tmpEventIsAllDay = _stmt.getLong(_columnIndexOfEventIsAllDay).toInt() != 0
            val _tmpEventIsRecurring = _stmt.getLong(_columnIndexOfEventIsRecurring).toInt() != 0
            val _tmpEventProvider = if (_stmt.isNull(_columnIndexOfEventProvider)) null else _stmt.getText(_columnIndexOfEventProvider)
            val _tmpEventCalendarIcon = if (_stmt.isNull(_columnIndexOfEventCalendarIcon)) null else _stmt.getText(_columnIndexOfEventCalendarIcon)
            val _tmpEventCalendarColor = if (_stmt.isNull(_columnIndexOfEventCalendarColor)) null else _stmt.getText(_columnIndexOfEventCalendarColor)
            val _tmpEventCalendarName = if (_stmt.isNull(_columnIndexOfEventCalendarName)) null else _stmt.getText(_columnIndexOfEventCalendarName)
            // Always true for rows of this query, since the event arm keeps only calendars whose
            // flag is 1.
            val _tmpEventCalendarIsEnabled = _stmt.getLong(_columnIndexOfEventCalendarIsEnabled).toInt() != 0
            // Description and recurring rule may be null, and every other event field is forced
            // with !!.
            _tmpEvent = XEvent(_tmpEventId!!, _tmpEventCalendarId!!, _tmpEventTitle!!, _tmpEventDescription,
                _tmpEventLocation!!, _tmpEventStartDate!!, _tmpEventEndDate!!, _tmpEventRecurringRule, _tmpEventIsAllDay,
                _tmpEventIsRecurring, _tmpEventProvider!!, _tmpEventCalendarIcon!!, _tmpEventCalendarColor!!,
                _tmpEventCalendarName!!, _tmpEventCalendarIsEnabled)
          }
          // One SelectionResult per row, holding at most one of the three kinds, with the first
          // and third arguments null.
          _result.add(SelectionResult(null, _tmpList, null, _tmpTask, _tmpEvent))
        }
        // Returned after the loop. The finally below has closed the statement by the time the
        // caller receives it.
        _result
      } finally {
        // The statement is closed even when a row fails to parse. The connection stays with the
        // caller.
        _stmt.close()
      }
    }

    /** Items up to [dateTo], with lists counting their tasks overdue on [date]. */
    @JvmStatic
    public fun readUpcomingItems(date: LocalDate, dateTo: LocalDate, connection: SQLiteConnection): ArrayList<SelectionResult> {
      // Unlike the today query, there is no join with user and no logged window. Lists must be
      // pending, tasks pending or paused, and events from enabled calendars, each with a date on
      // or before dateTo. There is no lower bound, so items already overdue before date are
      // included too. date is used only inside the LEFT JOIN that counts overdue tasks per list.
      val _stmt = connection.prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            \n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE\n            list_status = 'PENDING' AND \n            ((list_do_date_date <= ?) OR (list_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            t.*,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM task_view t\n        WHERE\n            (task_status = 'PENDING' OR task_status = 'PAUSED') AND \n            ((task_do_date_date <= ?) OR (task_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            e.*\n        FROM event_view e\n        WHERE\n            (event_calendar_is_enabled = 1 AND event_start_date <= ?)\n    ")
      // The try covers binding, column lookups and row reading, so the statement is closed even
      // when any of them throws.
      return try {
        // Seven placeholders: 1 and 2 get date for the overdue count, and 3 to 7 get dateTo for
        // list do date and deadline, task do date and deadline, and event start. Example: with
        // date today and dateTo a week ahead, a task due in three days is listed but not counted
        // as overdue, while one due yesterday is listed and counted for its list.
        val _tmp: String? = EntityConverters.formatDate(date)
        if (_tmp == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmp)
        val _tmp_1: String? = EntityConverters.formatDate(date)
        if (_tmp_1 == null) _stmt.bindNull(2) else _stmt.bindText(2, _tmp_1)
        // From here on every placeholder uses dateTo. An item with both dates NULL never matches.
        val _tmp_2: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_2 == null) _stmt.bindNull(3) else _stmt.bindText(3, _tmp_2)
        val _tmp_3: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_3 == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmp_3)
        // Placeholders 5 and 6 bound the task arm, so pending or paused tasks due any time up to
        // dateTo are returned.
        val _tmp_4: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_4 == null) _stmt.bindNull(5) else _stmt.bindText(5, _tmp_4)
        val _tmp_5: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_5 == null) _stmt.bindNull(6) else _stmt.bindText(6, _tmp_5)
        // Placeholder 7 is the only event filter besides the enabled flag, so events starting any
        // time up to dateTo qualify.
        val _tmp_6: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_6 == null) _stmt.bindNull(7) else _stmt.bindText(7, _tmp_6)
        // Names resolve against the first SELECT, where l.* supplies the list columns and
        // overdue_tasks is renamed list_overdue_tasks.
        val _columnIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
        val _columnIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
        val _columnIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
        val _columnIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
        val _columnIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
        val _columnIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
        val _columnIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
        val _columnIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
        val _columnIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
        val _columnIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
        val _columnIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
        val _columnIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
        val _columnIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
        val _columnIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
        val _columnIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
        val _columnIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
        val _columnIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
        val _columnIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
        val _columnIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
        val _columnIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
        val _columnIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
        val _columnIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
        val _columnIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
        val _columnIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
        val _columnIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
        // Holds the joined count in list rows and NULL in task and event rows.
        val _columnIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
        val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskStatus = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskPosition = getColumnIndexOrThrow(_stmt, "task_position")
        val _columnIndexOfTaskIcon = getColumnIndexOrThrow(_stmt, "task_icon")
        val _columnIndexOfTaskColor = getColumnIndexOrThrow(_stmt, "task_color")
        val _columnIndexOfTaskListId = getColumnIndexOrThrow(_stmt, "task_list_id")
        val _columnIndexOfTaskHeadingId = getColumnIndexOrThrow(_stmt, "task_heading_id")
        val _columnIndexOfTaskName = getColumnIndexOrThrow(_stmt, "task_name")
        val _columnIndexOfTaskNotes = getColumnIndexOrThrow(_stmt, "task_notes")
        val _columnIndexOfTaskSubtasks = getColumnIndexOrThrow(_stmt, "task_subtasks")
        val _columnIndexOfTaskAttachments = getColumnIndexOrThrow(_stmt, "task_attachments")
        val _columnIndexOfTaskTags = getColumnIndexOrThrow(_stmt, "task_tags")
        val _columnIndexOfTaskIsPinned = getColumnIndexOrThrow(_stmt, "task_is_pinned")
        val _columnIndexOfTaskDuration = getColumnIndexOrThrow(_stmt, "task_duration")
        val _columnIndexOfTaskDoDateDate = getColumnIndexOrThrow(_stmt, "task_do_date_date")
        val _columnIndexOfTaskDoDateTime = getColumnIndexOrThrow(_stmt, "task_do_date_time")
        val _columnIndexOfTaskDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "task_do_date_flexible_time")
        val _columnIndexOfTaskDoDateReminder = getColumnIndexOrThrow(_stmt, "task_do_date_reminder")
        val _columnIndexOfTaskRepeatType = getColumnIndexOrThrow(_stmt, "task_repeat_type")
        val _columnIndexOfTaskRepeatRule = getColumnIndexOrThrow(_stmt, "task_repeat_rule")
        val _columnIndexOfTaskDeadlineDate = getColumnIndexOrThrow(_stmt, "task_deadline_date")
        val _columnIndexOfTaskDeadlineTime = getColumnIndexOrThrow(_stmt, "task_deadline_time")
        val _columnIndexOfTaskDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "task_deadline_flexible_time")
        val _columnIndexOfTaskDeadlineReminder = getColumnIndexOrThrow(_stmt, "task_deadline_reminder")
        val _columnIndexOfTaskLoggedOn = getColumnIndexOrThrow(_stmt, "task_logged_on")
        val _columnIndexOfTaskListIcon = getColumnIndexOrThrow(_stmt, "task_list_icon")
        val _columnIndexOfTaskListColor = getColumnIndexOrThrow(_stmt, "task_list_color")
        val _columnIndexOfTaskListName = getColumnIndexOrThrow(_stmt, "task_list_name")
        val _columnIndexOfTaskHeadingName = getColumnIndexOrThrow(_stmt, "task_heading_name")
        val _columnIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
        val _columnIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
        val _columnIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
        val _columnIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
        val _columnIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
        val _columnIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
        val _columnIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
        val _columnIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
        val _columnIndexOfEventProvider = getColumnIndexOrThrow(_stmt, "event_provider")
        val _columnIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
        val _columnIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
        val _columnIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
        val _columnIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
        // Collects rows in the order the database returns them.
        val _result = ArrayList<SelectionResult>()
        // Repeats until step returns false. No rows gives an empty list.
        while (_stmt.step()) {
          // A list is built only from rows with at least one non-NULL list column.
          val _tmpList: XList?
          if (_stmt.isNull(_columnIndexOfListId) && _stmt.isNull(_columnIndexOfListStatus) &&
              _stmt.isNull(_columnIndexOfListPosition) && _stmt.isNull(_columnIndexOfListIcon) &&
              _stmt.isNull(_columnIndexOfListColor) && _stmt.isNull(_columnIndexOfListViewAs) &&
              _stmt.isNull(_columnIndexOfListSortBy) && _stmt.isNull(_columnIndexOfListGroupId) &&
              _stmt.isNull(_columnIndexOfListName) && _stmt.isNull(_columnIndexOfListNotes) &&
              _stmt.isNull(_columnIndexOfListTags) && _stmt.isNull(_columnIndexOfListIsShowLoggedItems) &&
              _stmt.isNull(_columnIndexOfListLoggedOn) && _stmt.isNull(_columnIndexOfListRecipientId) &&
              _stmt.isNull(_columnIndexOfListGroupName) && _stmt.isNull(_columnIndexOfListTotalTasks) &&
              _stmt.isNull(_columnIndexOfListPendingTasks) && _stmt.isNull(_columnIndexOfListOverdueTasks) &&
              _stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
              _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder) &&
              _stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
              _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
            _tmpList = null
          } else {
            val _tmpListId = if (_stmt.isNull(_columnIndexOfListId)) null else _stmt.getText(_columnIndexOfListId)
            // Always PENDING for list rows here, since this filter has no logged branch.
            val _tmpListStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfListStatus)) null else _stmt.getText(_columnIndexOfListStatus))
            val _tmpListPosition = _stmt.getLong(_columnIndexOfListPosition)
            val _tmpListIcon = if (_stmt.isNull(_columnIndexOfListIcon)) null else _stmt.getText(_columnIndexOfListIcon)
            val _tmpListColor = if (_stmt.isNull(_columnIndexOfListColor)) null else _stmt.getText(_columnIndexOfListColor)
            val _tmpListViewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_columnIndexOfListViewAs)) null else _stmt.getText(_columnIndexOfListViewAs))
            val _tmpListSortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_columnIndexOfListSortBy)) null else _stmt.getText(_columnIndexOfListSortBy))
            val _tmpListGroupId = if (_stmt.isNull(_columnIndexOfListGroupId)) null else _stmt.getText(_columnIndexOfListGroupId)
            val _tmpListName = if (_stmt.isNull(_columnIndexOfListName)) null else _stmt.getText(_columnIndexOfListName)
            val _tmpListNotes = if (_stmt.isNull(_columnIndexOfListNotes)) null else _stmt.getText(_columnIndexOfListNotes)
            val _tmpListTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfListTags)) null else _stmt.getText(_columnIndexOfListTags))
            val _tmpListIsShowLoggedItems = _stmt.getLong(_columnIndexOfListIsShowLoggedItems).toInt() != 0
            val _tmpListLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfListLoggedOn)) null else _stmt.getText(_columnIndexOfListLoggedOn))
            val _tmpListRecipientId = if (_stmt.isNull(_columnIndexOfListRecipientId)) null else _stmt.getText(_columnIndexOfListRecipientId)
            val _tmpListGroupName = if (_stmt.isNull(_columnIndexOfListGroupName)) null else _stmt.getText(_columnIndexOfListGroupName)
            val _tmpListTotalTasks = _stmt.getLong(_columnIndexOfListTotalTasks).toInt()
            val _tmpListPendingTasks = _stmt.getLong(_columnIndexOfListPendingTasks).toInt()
            // Lists with no overdue task read as 0, because the LEFT JOIN leaves NULL and getLong
            // turns it into 0. Tasks due on date itself count, as the join compares with >=.
            val _tmpListOverdueTasks = _stmt.getLong(_columnIndexOfListOverdueTasks).toInt()
            // The do date is built when any of its four columns is set, and it then requires the
            // date part.
            val _tmpListDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
                _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder)) {
              _tmpListDoDate = null
            } else {
              _tmpListDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDoDateDate)) null else _stmt.getText(_columnIndexOfListDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDoDateTime)) null else _stmt.getText(_columnIndexOfListDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfListDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDoDateReminder)) null else _stmt.getText(_columnIndexOfListDoDateReminder)))
            }
            // The deadline uses the same four-column test.
            val _tmpListDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
                _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
              _tmpListDeadline = null
            } else {
              _tmpListDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDeadlineDate)) null else _stmt.getText(_columnIndexOfListDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDeadlineTime)) null else _stmt.getText(_columnIndexOfListDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfListDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDeadlineReminder)) null else _stmt.getText(_columnIndexOfListDeadlineReminder)))
            }
            // Required list fields are forced with !!. A row missing one throws, and no later rows
            // are read.
            _tmpList = XList(_tmpListId!!, _tmpListGroupId, _tmpListStatus, _tmpListPosition, _tmpListIcon!!,
                _tmpListColor!!, _tmpListViewAs, _tmpListSortBy, _tmpListName!!, _tmpListNotes, _tmpListTags,
                _tmpListDoDate, _tmpListDeadline, _tmpListIsShowLoggedItems, _tmpListLoggedOn,
                _tmpListRecipientId!!, _tmpListGroupName, _tmpListTotalTasks, _tmpListPendingTasks,
                _tmpListOverdueTasks)
          }
          // True for list and event rows, whose task columns are NULL literals.
          val _tmpTask: XTask?
          if (_stmt.isNull(_columnIndexOfTaskId) && _stmt.isNull(_columnIndexOfTaskStatus) &&
              _stmt.isNull(_columnIndexOfTaskPosition) && _stmt.isNull(_columnIndexOfTaskIcon) &&
              _stmt.isNull(_columnIndexOfTaskColor) && _stmt.isNull(_columnIndexOfTaskListId) &&
              _stmt.isNull(_columnIndexOfTaskHeadingId) && _stmt.isNull(_columnIndexOfTaskName) &&
              _stmt.isNull(_columnIndexOfTaskNotes) && _stmt.isNull(_columnIndexOfTaskSubtasks) &&
              _stmt.isNull(_columnIndexOfTaskAttachments) && _stmt.isNull(_columnIndexOfTaskTags) &&
              _stmt.isNull(_columnIndexOfTaskIsPinned) && _stmt.isNull(_columnIndexOfTaskDuration) &&
              _stmt.isNull(_columnIndexOfTaskLoggedOn) && _stmt.isNull(_columnIndexOfTaskListIcon) &&
              _stmt.isNull(_columnIndexOfTaskListColor) && _stmt.isNull(_columnIndexOfTaskListName) &&
              _stmt.isNull(_columnIndexOfTaskHeadingName) && _stmt.isNull(_columnIndexOfTaskDoDateDate) &&
              _stmt.isNull(_columnIndexOfTaskDoDateTime) && _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDoDateReminder) && _stmt.isNull(_columnIndexOfTaskRepeatType) &&
              _stmt.isNull(_columnIndexOfTaskRepeatRule) && _stmt.isNull(_columnIndexOfTaskDeadlineDate) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineTime) && _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
            _tmpTask = null
          } else {
            val _tmpTaskId = if (_stmt.isNull(_columnIndexOfTaskId)) null else _stmt.getText(_columnIndexOfTaskId)
            // PENDING or PAUSED for every task row, matching the task arm's filter.
            val _tmpTaskStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfTaskStatus)) null else _stmt.getText(_columnIndexOfTaskStatus))
            val _tmpTaskPosition = _stmt.getLong(_columnIndexOfTaskPosition)
            val _tmpTaskIcon = if (_stmt.isNull(_columnIndexOfTaskIcon)) null else _stmt.getText(_columnIndexOfTaskIcon)
            val _tmpTaskColor = if (_stmt.isNull(_columnIndexOfTaskColor)) null else _stmt.getText(_columnIndexOfTaskColor)
            val _tmpTaskListId = if (_stmt.isNull(_columnIndexOfTaskListId)) null else _stmt.getText(_columnIndexOfTaskListId)
            val _tmpTaskHeadingId = if (_stmt.isNull(_columnIndexOfTaskHeadingId)) null else _stmt.getText(_columnIndexOfTaskHeadingId)
            val _tmpTaskName = if (_stmt.isNull(_columnIndexOfTaskName)) null else _stmt.getText(_columnIndexOfTaskName)
            val _tmpTaskNotes = if (_stmt.isNull(_columnIndexOfTaskNotes)) null else _stmt.getText(_columnIndexOfTaskNotes)
            val _tmpTaskSubtasks = EntityConverters.parseSubtasks(if (_stmt.isNull(_columnIndexOfTaskSubtasks)) null else _stmt.getText(_columnIndexOfTaskSubtasks))
            val _tmpTaskAttachments = EntityConverters.parseAttachments(if (_stmt.isNull(_columnIndexOfTaskAttachments)) null else _stmt.getText(_columnIndexOfTaskAttachments))
            val _tmpTaskTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfTaskTags)) null else _stmt.getText(_columnIndexOfTaskTags))
            val _tmpTaskIsPinned = _stmt.getLong(_columnIndexOfTaskIsPinned).toInt() != 0
            // Read as text and parsed. The constructor below requires a non-null duration.
            val _tmpTaskDuration = EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDuration)) null else _stmt.getText(_columnIndexOfTaskDuration))
            val _tmpTaskLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfTaskLoggedOn)) null else _stmt.getText(_columnIndexOfTaskLoggedOn))
            val _tmpTaskListIcon = if (_stmt.isNull(_columnIndexOfTaskListIcon)) null else _stmt.getText(_columnIndexOfTaskListIcon)
            val _tmpTaskListColor = if (_stmt.isNull(_columnIndexOfTaskListColor)) null else _stmt.getText(_columnIndexOfTaskListColor)
            val _tmpTaskListName = if (_stmt.isNull(_columnIndexOfTaskListName)) null else _stmt.getText(_columnIndexOfTaskListName)
            val _tmpTaskHeadingName = if (_stmt.isNull(_columnIndexOfTaskHeadingName)) null else _stmt.getText(_columnIndexOfTaskHeadingName)
            // There is no do date only when all four do-date columns are NULL.
            val _tmpTaskDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDoDateDate) && _stmt.isNull(_columnIndexOfTaskDoDateTime) &&
                _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDoDateReminder)) {
              _tmpTaskDoDate = null
            } else {
              _tmpTaskDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDoDateDate)) null else _stmt.getText(_columnIndexOfTaskDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDoDateTime)) null else _stmt.getText(_columnIndexOfTaskDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDoDateReminder)) null else _stmt.getText(_columnIndexOfTaskDoDateReminder)))
            }
            // A repeat is absent only when both type and rule are NULL.
            val _tmpTaskRepeat: XRepeat?
            if (_stmt.isNull(_columnIndexOfTaskRepeatType) && _stmt.isNull(_columnIndexOfTaskRepeatRule)) {
              _tmpTaskRepeat = null
            } else {
              // The rule is forced with !!, so a type without a rule throws.
              _tmpTaskRepeat = XRepeat(
                  EntityConverters.parseRepeatType(if (_stmt.isNull(_columnIndexOfTaskRepeatType)) null else _stmt.getText(_columnIndexOfTaskRepeatType)),
                  (if (_stmt.isNull(_columnIndexOfTaskRepeatRule)) null else _stmt.getText(_columnIndexOfTaskRepeatRule))!!)
            }
            // The deadline follows the same all-NULL rule.
            val _tmpTaskDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDeadlineDate) && _stmt.isNull(_columnIndexOfTaskDeadlineTime) &&
                _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
              _tmpTaskDeadline = null
            } else {
              _tmpTaskDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDeadlineDate)) null else _stmt.getText(_columnIndexOfTaskDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDeadlineTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDeadlineReminder)) null else _stmt.getText(_columnIndexOfTaskDeadlineReminder)))
            }
            // Task id, color, name and duration must be present. List id and heading id may be
            // null for tasks outside any list or heading.
            _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpTaskHeadingId, _tmpTaskStatus, _tmpTaskPosition,
                _tmpTaskIcon, _tmpTaskColor!!, _tmpTaskName!!, _tmpTaskNotes, _tmpTaskSubtasks, _tmpTaskAttachments,
                _tmpTaskTags, _tmpTaskIsPinned, _tmpTaskDuration!!, _tmpTaskDoDate, _tmpTaskRepeat, _tmpTaskDeadline,
                _tmpTaskLoggedOn, _tmpTaskListIcon, _tmpTaskListColor, _tmpTaskListName, _tmpTaskHeadingName)
          }
          // Event rows are the ones with at least one non-NULL event column.
          val _tmpEvent: XEvent?
          if (_stmt.isNull(_columnIndexOfEventId) && _stmt.isNull(_columnIndexOfEventTitle) &&
              _stmt.isNull(_columnIndexOfEventDescription) && _stmt.isNull(_columnIndexOfEventLocation) &&
              _stmt.isNull(_columnIndexOfEventCalendarId) && _stmt.isNull(_columnIndexOfEventStartDate) &&
              _stmt.isNull(_columnIndexOfEventEndDate) && _stmt.isNull(_columnIndexOfEventRecurringRule) &&
              _stmt.isNull(_columnIndexOfEventIsAllDay) && _stmt.isNull(_columnIndexOfEventIsRecurring) &&
              _stmt.isNull(_columnIndexOfEventProvider) && _stmt.isNull(_columnIndexOfEventCalendarIcon) &&
              _stmt.isNull(_columnIndexOfEventCalendarColor) && _stmt.isNull(_columnIndexOfEventCalendarName) &&
              _stmt.isNull(_columnIndexOfEventCalendarIsEnabled)) {
            _tmpEvent = null
          } else {
            val _tmpEventId = if (_stmt.isNull(_columnIndexOfEventId)) null else _stmt.getText(_columnIndexOfEventId)
            val _tmpEventTitle = if (_stmt.isNull(_columnIndexOfEventTitle)) null else _stmt.getText(_columnIndexOfEventTitle)
            val _tmpEventDescription = if (_stmt.isNull(_columnIndexOfEventDescription)) null else _stmt.getText(_columnIndexOfEventDescription)
            val _tmpEventLocation = if (_stmt.isNull(_columnIndexOfEventLocation)) null else _stmt.getText(_columnIndexOfEventLocation)
            val _tmpEventCalendarId = if (_stmt.isNull(_columnIndexOfEventCalendarId)) null else _stmt.getText(_columnIndexOfEventCalendarId)
            // Start and end are both required as date-times at construction.
            val _tmpEventStartDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventStartDate)) null else _stmt.getText(_columnIndexOfEventStartDate))
            val _tmpEventEndDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventEndDate)) null else _stmt.getText(_columnIndexOfEventEndDate))
            val _tmpEventRecurringRule = if (_stmt.isNull(_columnIndexOfEventRecurringRule)) null else _stmt.getText(_columnIndexOfEventRecurringRule)
            val _tmpEventIsAllDay = _stmt.getLong(_columnIndexOfEventIsAllDay).toInt() != 0
            val _tmpEventIsRecurring = _stmt.getLong(_columnIndexOfEventIsRecurring).toInt() != 0
            val _tmpEventProvider = if (_stmt.isNull(_columnIndexOfEventProvider)) null else _stmt.getText(_columnIndexOfEventProvider)
            val _tmpEventCalendarIcon = if (_stmt.isNull(_columnIndexOfEventCalendarIcon)) null else _stmt.getText(_columnIndexOfEventCalendarIcon)
            val _tmpEventCalendarColor = if (_stmt.isNull(_columnIndexOfEventCalendarColor)) null else _stmt.getText(_columnIndexOfEventCalendarColor)
            val _tmpEventCalendarName = if (_stmt.isNull(_columnIndexOfEventCalendarName)) null else _stmt.getText(_columnIndexOfEventCalendarName)
            // True for every event row here, because the query keeps only enabled calendars.
            val _tmpEventCalendarIsEnabled = _stmt.getLong(_columnIndexOfEventCalendarIsEnabled).toInt() != 0
            // The forced fields match the other readers: only description and recurring rule may
            // be null.
            _tmpEvent = XEvent(_tmpEventId!!, _tmpEventCalendarId!!, _tmpEventTitle!!, _tmpEventDescription,
                _tmpEventLocation!!, _tmpEventStartDate!!, _tmpEventEndDate!!, _tmpEventRecurringRule, _tmpEventIsAllDay,
                _tmpEventIsRecurring, _tmpEventProvider!!, _tmpEventCalendarIcon!!, _tmpEventCalendarColor!!,
                _tmpEventCalendarName!!, _tmpEventCalendarIsEnabled)
          }
          // Adds one entry per row, with the first and third arguments null.
          _result.add(SelectionResult(null, _tmpList, null, _tmpTask, _tmpEvent))
        }
        // The filled list is the result. An empty query gives an empty list.
        _result
      } finally {
        // Closes the statement on success and on failure alike.
        _stmt.close()
      }
    }

    /** Same query as [readTodayItems]. */
    @JvmStatic
    public fun readTodayItemsSnapshot(date: LocalDate, from: LocalDateTime, to: LocalDateTime,
        connection: SQLiteConnection): ArrayList<SelectionResult> {
      // The same SQL text as readTodayItems, placeholder for placeholder. A change to one query
      // must be made in the other, or the two functions will return different rows for the same
      // arguments.
      val _stmt = connection.prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            \n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM list_view l, user\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE\n            (list_status = 'PENDING' AND (list_do_date_date <= ? OR list_deadline_date <= ?)) OR\n            (user_is_today_show_logged_items = 1 AND list_logged_on BETWEEN ? AND ? AND (list_do_date_date IS NOT NULL OR list_deadline_date IS NOT NULL))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            t.*,\n            \n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM task_view t, user\n        WHERE\n            ((task_status = 'PENDING' OR task_status = 'PAUSED') AND (task_do_date_date <= ? OR task_deadline_date <= ?)) OR\n            (user_is_today_show_logged_items = 1 AND task_logged_on BETWEEN ? AND ? AND (task_do_date_date IS NOT NULL OR task_deadline_date IS NOT NULL))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            e.*\n        FROM event_view e\n        WHERE\n            (event_calendar_is_enabled = 1 AND event_start_date BETWEEN ? AND ?)\n    ")
      // The parsing below also matches readTodayItems, including closing the statement in finally.
      return try {
        // Twelve bindings in the same order as readTodayItems: date for 1 to 4, from and to for 5
        // and 6, date for 7 and 8, then from and to for 9 and 10 and again for 11 and 12.
        val _tmp: String? = EntityConverters.formatDate(date)
        if (_tmp == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmp)
        val _tmp_1: String? = EntityConverters.formatDate(date)
        if (_tmp_1 == null) _stmt.bindNull(2) else _stmt.bindText(2, _tmp_1)
        // 3 and 4 are the pending-list bounds. A list due after date enters only through the
        // logged branch.
        val _tmp_2: String? = EntityConverters.formatDate(date)
        if (_tmp_2 == null) _stmt.bindNull(3) else _stmt.bindText(3, _tmp_2)
        val _tmp_3: String? = EntityConverters.formatDate(date)
        if (_tmp_3 == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmp_3)
        // The list logged window, from and to, both ends included.
        val _tmp_4: String? = EntityConverters.formatDateTime(from)
        if (_tmp_4 == null) _stmt.bindNull(5) else _stmt.bindText(5, _tmp_4)
        val _tmp_5: String? = EntityConverters.formatDateTime(to)
        if (_tmp_5 == null) _stmt.bindNull(6) else _stmt.bindText(6, _tmp_5)
        val _tmp_6: String? = EntityConverters.formatDate(date)
        if (_tmp_6 == null) _stmt.bindNull(7) else _stmt.bindText(7, _tmp_6)
        val _tmp_7: String? = EntityConverters.formatDate(date)
        if (_tmp_7 == null) _stmt.bindNull(8) else _stmt.bindText(8, _tmp_7)
        // The task logged window, bound with the same from and to as the lists.
        val _tmp_8: String? = EntityConverters.formatDateTime(from)
        if (_tmp_8 == null) _stmt.bindNull(9) else _stmt.bindText(9, _tmp_8)
        val _tmp_9: String? = EntityConverters.formatDateTime(to)
        if (_tmp_9 == null) _stmt.bindNull(10) else _stmt.bindText(10, _tmp_9)
        // The event start window. Events that began before from are excluded.
        val _tmp_10: String? = EntityConverters.formatDateTime(from)
        if (_tmp_10 == null) _stmt.bindNull(11) else _stmt.bindText(11, _tmp_10)
        val _tmp_11: String? = EntityConverters.formatDateTime(to)
        if (_tmp_11 == null) _stmt.bindNull(12) else _stmt.bindText(12, _tmp_11)
        // Lookups resolve to the first SELECT's names and throw if a view loses a column.
        val _columnIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
        val _columnIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
        val _columnIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
        val _columnIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
        val _columnIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
        val _columnIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
        val _columnIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
        val _columnIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
        val _columnIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
        val _columnIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
        val _columnIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
        val _columnIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
        val _columnIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
        val _columnIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
        val _columnIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
        val _columnIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
        val _columnIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
        val _columnIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
        val _columnIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
        val _columnIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
        val _columnIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
        val _columnIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
        val _columnIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
        val _columnIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
        val _columnIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
        // Comes from the LEFT JOIN count: NULL for lists without overdue tasks, and NULL in task
        // and event rows.
        val _columnIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
        val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskStatus = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskPosition = getColumnIndexOrThrow(_stmt, "task_position")
        val _columnIndexOfTaskIcon = getColumnIndexOrThrow(_stmt, "task_icon")
        val _columnIndexOfTaskColor = getColumnIndexOrThrow(_stmt, "task_color")
        val _columnIndexOfTaskListId = getColumnIndexOrThrow(_stmt, "task_list_id")
        val _columnIndexOfTaskHeadingId = getColumnIndexOrThrow(_stmt, "task_heading_id")
        val _columnIndexOfTaskName = getColumnIndexOrThrow(_stmt, "task_name")
        val _columnIndexOfTaskNotes = getColumnIndexOrThrow(_stmt, "task_notes")
        val _columnIndexOfTaskSubtasks = getColumnIndexOrThrow(_stmt, "task_subtasks")
        val _columnIndexOfTaskAttachments = getColumnIndexOrThrow(_stmt, "task_attachments")
        val _columnIndexOfTaskTags = getColumnIndexOrThrow(_stmt, "task_tags")
        val _columnIndexOfTaskIsPinned = getColumnIndexOrThrow(_stmt, "task_is_pinned")
        val _columnIndexOfTaskDuration = getColumnIndexOrThrow(_stmt, "task_duration")
        val _columnIndexOfTaskDoDateDate = getColumnIndexOrThrow(_stmt, "task_do_date_date")
        val _columnIndexOfTaskDoDateTime = getColumnIndexOrThrow(_stmt, "task_do_date_time")
        val _columnIndexOfTaskDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "task_do_date_flexible_time")
        val _columnIndexOfTaskDoDateReminder = getColumnIndexOrThrow(_stmt, "task_do_date_reminder")
        val _columnIndexOfTaskRepeatType = getColumnIndexOrThrow(_stmt, "task_repeat_type")
        val _columnIndexOfTaskRepeatRule = getColumnIndexOrThrow(_stmt, "task_repeat_rule")
        val _columnIndexOfTaskDeadlineDate = getColumnIndexOrThrow(_stmt, "task_deadline_date")
        val _columnIndexOfTaskDeadlineTime = getColumnIndexOrThrow(_stmt, "task_deadline_time")
        val _columnIndexOfTaskDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "task_deadline_flexible_time")
        val _columnIndexOfTaskDeadlineReminder = getColumnIndexOrThrow(_stmt, "task_deadline_reminder")
        val _columnIndexOfTaskLoggedOn = getColumnIndexOrThrow(_stmt, "task_logged_on")
        val _columnIndexOfTaskListIcon = getColumnIndexOrThrow(_stmt, "task_list_icon")
        val _columnIndexOfTaskListColor = getColumnIndexOrThrow(_stmt, "task_list_color")
        val _columnIndexOfTaskListName = getColumnIndexOrThrow(_stmt, "task_list_name")
        val _columnIndexOfTaskHeadingName = getColumnIndexOrThrow(_stmt, "task_heading_name")
        val _columnIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
        val _columnIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
        val _columnIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
        val _columnIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
        val _columnIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
        val _columnIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
        val _columnIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
        val _columnIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
        val _columnIndexOfEventProvider = getColumnIndexOrThrow(_stmt, "event_provider")
        val _columnIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
        val _columnIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
        val _columnIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
        val _columnIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
        // The result keeps database order, and nothing here sorts it.
        val _result = ArrayList<SelectionResult>()
        // One iteration per row, until step returns false.
        while (_stmt.step()) {
          // Built only if some list column is non-NULL. Task and event rows skip it.
          val _tmpList: XList?
          if (_stmt.isNull(_columnIndexOfListId) && _stmt.isNull(_columnIndexOfListStatus) &&
              _stmt.isNull(_columnIndexOfListPosition) && _stmt.isNull(_columnIndexOfListIcon) &&
              _stmt.isNull(_columnIndexOfListColor) && _stmt.isNull(_columnIndexOfListViewAs) &&
              _stmt.isNull(_columnIndexOfListSortBy) && _stmt.isNull(_columnIndexOfListGroupId) &&
              _stmt.isNull(_columnIndexOfListName) && _stmt.isNull(_columnIndexOfListNotes) &&
              _stmt.isNull(_columnIndexOfListTags) && _stmt.isNull(_columnIndexOfListIsShowLoggedItems) &&
              _stmt.isNull(_columnIndexOfListLoggedOn) && _stmt.isNull(_columnIndexOfListRecipientId) &&
              _stmt.isNull(_columnIndexOfListGroupName) && _stmt.isNull(_columnIndexOfListTotalTasks) &&
              _stmt.isNull(_columnIndexOfListPendingTasks) && _stmt.isNull(_columnIndexOfListOverdueTasks) &&
              _stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
              _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder) &&
              _stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
              _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
            _tmpList = null
          } else {
            val _tmpListId = if (_stmt.isNull(_columnIndexOfListId)) null else _stmt.getText(_columnIndexOfListId)
            // Not always PENDING: logged lists enter through the show-logged branch when the user
            // row enables it.
            val _tmpListStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfListStatus)) null else _stmt.getText(_columnIndexOfListStatus))
            val _tmpListPosition = _stmt.getLong(_columnIndexOfListPosition)
            val _tmpListIcon = if (_stmt.isNull(_columnIndexOfListIcon)) null else _stmt.getText(_columnIndexOfListIcon)
            val _tmpListColor = if (_stmt.isNull(_columnIndexOfListColor)) null else _stmt.getText(_columnIndexOfListColor)
            val _tmpListViewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_columnIndexOfListViewAs)) null else _stmt.getText(_columnIndexOfListViewAs))
            val _tmpListSortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_columnIndexOfListSortBy)) null else _stmt.getText(_columnIndexOfListSortBy))
            val _tmpListGroupId = if (_stmt.isNull(_columnIndexOfListGroupId)) null else _stmt.getText(_columnIndexOfListGroupId)
            val _tmpListName = if (_stmt.isNull(_columnIndexOfListName)) null else _stmt.getText(_columnIndexOfListName)
            val _tmpListNotes = if (_stmt.isNull(_columnIndexOfListNotes)) null else _stmt.getText(_columnIndexOfListNotes)
            val _tmpListTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfListTags)) null else _stmt.getText(_columnIndexOfListTags))
            val _tmpListIsShowLoggedItems = _stmt.getLong(_columnIndexOfListIsShowLoggedItems).toInt() != 0
            val _tmpListLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfListLoggedOn)) null else _stmt.getText(_columnIndexOfListLoggedOn))
            val _tmpListRecipientId = if (_stmt.isNull(_columnIndexOfListRecipientId)) null else _stmt.getText(_columnIndexOfListRecipientId)
            val _tmpListGroupName = if (_stmt.isNull(_columnIndexOfListGroupName)) null else _stmt.getText(_columnIndexOfListGroupName)
            val _tmpListTotalTasks = _stmt.getLong(_columnIndexOfListTotalTasks).toInt()
            val _tmpListPendingTasks = _stmt.getLong(_columnIndexOfListPendingTasks).toInt()
            // NULL from the join becomes 0 through getLong. A task due on date is already counted,
            // since the join tests date >= task dates.
            val _tmpListOverdueTasks = _stmt.getLong(_columnIndexOfListOverdueTasks).toInt()
            // The four do-date columns decide whether a do date exists, and the date part is then
            // forced with !!.
            val _tmpListDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
                _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder)) {
              _tmpListDoDate = null
            } else {
              _tmpListDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDoDateDate)) null else _stmt.getText(_columnIndexOfListDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDoDateTime)) null else _stmt.getText(_columnIndexOfListDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfListDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDoDateReminder)) null else _stmt.getText(_columnIndexOfListDoDateReminder)))
            }
            // The deadline is built under the same rule.
            val _tmpListDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
                _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
              _tmpListDeadline = null
            } else {
              _tmpListDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDeadlineDate)) null else _stmt.getText(_columnIndexOfListDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDeadlineTime)) null else _stmt.getText(_columnIndexOfListDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfListDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDeadlineReminder)) null else _stmt.getText(_columnIndexOfListDeadlineReminder)))
            }
            // Throws if id, icon, color, name or recipient id is NULL in a list row.
            _tmpList = XList(_tmpListId!!, _tmpListGroupId, _tmpListStatus, _tmpListPosition, _tmpListIcon!!,
                _tmpListColor!!, _tmpListViewAs, _tmpListSortBy, _tmpListName!!, _tmpListNotes, _tmpListTags,
                _tmpListDoDate, _tmpListDeadline, _tmpListIsShowLoggedItems, _tmpListLoggedOn,
                _tmpListRecipientId!!, _tmpListGroupName, _tmpListTotalTasks, _tmpListPendingTasks,
                _tmpListOverdueTasks)
          }
          // All task columns NULL means the row is a list or an event.
          val _tmpTask: XTask?
          if (_stmt.isNull(_columnIndexOfTaskId) && _stmt.isNull(_columnIndexOfTaskStatus) &&
              _stmt.isNull(_columnIndexOfTaskPosition) && _stmt.isNull(_columnIndexOfTaskIcon) &&
              _stmt.isNull(_columnIndexOfTaskColor) && _stmt.isNull(_columnIndexOfTaskListId) &&
              _stmt.isNull(_columnIndexOfTaskHeadingId) && _stmt.isNull(_columnIndexOfTaskName) &&
              _stmt.isNull(_columnIndexOfTaskNotes) && _stmt.isNull(_columnIndexOfTaskSubtasks) &&
              _stmt.isNull(_columnIndexOfTaskAttachments) && _stmt.isNull(_columnIndexOfTaskTags) &&
              _stmt.isNull(_columnIndexOfTaskIsPinned) && _stmt.isNull(_columnIndexOfTaskDuration) &&
              _stmt.isNull(_columnIndexOfTaskLoggedOn) && _stmt.isNull(_columnIndexOfTaskListIcon) &&
              _stmt.isNull(_columnIndexOfTaskListColor) && _stmt.isNull(_columnIndexOfTaskListName) &&
              _stmt.isNull(_columnIndexOfTaskHeadingName) && _stmt.isNull(_columnIndexOfTaskDoDateDate) &&
              _stmt.isNull(_columnIndexOfTaskDoDateTime) && _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDoDateReminder) && _stmt.isNull(_columnIndexOfTaskRepeatType) &&
              _stmt.isNull(_columnIndexOfTaskRepeatRule) && _stmt.isNull(_columnIndexOfTaskDeadlineDate) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineTime) && _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
            _tmpTask = null
          } else {
            val _tmpTaskId = if (_stmt.isNull(_columnIndexOfTaskId)) null else _stmt.getText(_columnIndexOfTaskId)
            // Logged tasks may carry a status other than PENDING or PAUSED.
            val _tmpTaskStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfTaskStatus)) null else _stmt.getText(_columnIndexOfTaskStatus))
            val _tmpTaskPosition = _stmt.getLong(_columnIndexOfTaskPosition)
            val _tmpTaskIcon = if (_stmt.isNull(_columnIndexOfTaskIcon)) null else _stmt.getText(_columnIndexOfTaskIcon)
            val _tmpTaskColor = if (_stmt.isNull(_columnIndexOfTaskColor)) null else _stmt.getText(_columnIndexOfTaskColor)
            val _tmpTaskListId = if (_stmt.isNull(_columnIndexOfTaskListId)) null else _stmt.getText(_columnIndexOfTaskListId)
            val _tmpTaskHeadingId = if (_stmt.isNull(_columnIndexOfTaskHeadingId)) null else _stmt.getText(_columnIndexOfTaskHeadingId)
            val _tmpTaskName = if (_stmt.isNull(_columnIndexOfTaskName)) null else _stmt.getText(_columnIndexOfTaskName)
            val _tmpTaskNotes = if (_stmt.isNull(_columnIndexOfTaskNotes)) null else _stmt.getText(_columnIndexOfTaskNotes)
            val _tmpTaskSubtasks = EntityConverters.parseSubtasks(if (_stmt.isNull(_columnIndexOfTaskSubtasks)) null else _stmt.getText(_columnIndexOfTaskSubtasks))
            val _tmpTaskAttachments = EntityConverters.parseAttachments(if (_stmt.isNull(_columnIndexOfTaskAttachments)) null else _stmt.getText(_columnIndexOfTaskAttachments))
            val _tmpTaskTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfTaskTags)) null else _stmt.getText(_columnIndexOfTaskTags))
            val _tmpTaskIsPinned = _stmt.getLong(_columnIndexOfTaskIsPinned).toInt() != 0
            val _tmpTaskDuration = EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDuration)) null else _stmt.getText(_columnIndexOfTaskDuration))
            // Set for tasks listed through the logged window.
            val _tmpTaskLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfTaskLoggedOn)) null else _stmt.getText(_columnIndexOfTaskLoggedOn))
            val _tmpTaskListIcon = if (_stmt.isNull(_columnIndexOfTaskListIcon)) null else _stmt.getText(_columnIndexOfTaskListIcon)
            val _tmpTaskListColor = if (_stmt.isNull(_columnIndexOfTaskListColor)) null else _stmt.getText(_columnIndexOfTaskListColor)
            val _tmpTaskListName = if (_stmt.isNull(_columnIndexOfTaskListName)) null else _stmt.getText(_columnIndexOfTaskListName)
            val _tmpTaskHeadingName = if (_stmt.isNull(_columnIndexOfTaskHeadingName)) null else _stmt.getText(_columnIndexOfTaskHeadingName)
            // The do date is null only when all four of its columns are.
            val _tmpTaskDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDoDateDate) && _stmt.isNull(_columnIndexOfTaskDoDateTime) &&
                _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDoDateReminder)) {
              _tmpTaskDoDate = null
            } else {
              _tmpTaskDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDoDateDate)) null else _stmt.getText(_columnIndexOfTaskDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDoDateTime)) null else _stmt.getText(_columnIndexOfTaskDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDoDateReminder)) null else _stmt.getText(_columnIndexOfTaskDoDateReminder)))
            }
            // A repeat is present when type or rule is set, and the rule is then required.
            val _tmpTaskRepeat: XRepeat?
            if (_stmt.isNull(_columnIndexOfTaskRepeatType) && _stmt.isNull(_columnIndexOfTaskRepeatRule)) {
              _tmpTaskRepeat = null
            } else {
              _tmpTaskRepeat = XRepeat(
                  EntityConverters.parseRepeatType(if (_stmt.isNull(_columnIndexOfTaskRepeatType)) null else _stmt.getText(_columnIndexOfTaskRepeatType)),
                  (if (_stmt.isNull(_columnIndexOfTaskRepeatRule)) null else _stmt.getText(_columnIndexOfTaskRepeatRule))!!)
            }
            // The deadline follows the same four-column rule.
            val _tmpTaskDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDeadlineDate) && _stmt.isNull(_columnIndexOfTaskDeadlineTime) &&
                _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
              _tmpTaskDeadline = null
            } else {
              _tmpTaskDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDeadlineDate)) null else _stmt.getText(_columnIndexOfTaskDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDeadlineTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDeadlineReminder)) null else _stmt.getText(_columnIndexOfTaskDeadlineReminder)))
            }
            // Forced fields: id, color, name and duration.
            _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpTaskHeadingId, _tmpTaskStatus, _tmpTaskPosition,
                _tmpTaskIcon, _tmpTaskColor!!, _tmpTaskName!!, _tmpTaskNotes, _tmpTaskSubtasks, _tmpTaskAttachments,
                _tmpTaskTags, _tmpTaskIsPinned, _tmpTaskDuration!!, _tmpTaskDoDate, _tmpTaskRepeat, _tmpTaskDeadline,
                _tmpTaskLoggedOn, _tmpTaskListIcon, _tmpTaskListColor, _tmpTaskListName, _tmpTaskHeadingName)
          }
          // Every event column NULL means the row is a list or a task.
          val _tmpEvent: XEvent?
          if (_stmt.isNull(_columnIndexOfEventId) && _stmt.isNull(_columnIndexOfEventTitle) &&
              _stmt.isNull(_columnIndexOfEventDescription) && _stmt.isNull(_columnIndexOfEventLocation) &&
              _stmt.isNull(_columnIndexOfEventCalendarId) && _stmt.isNull(_columnIndexOfEventStartDate) &&
              _stmt.isNull(_columnIndexOfEventEndDate) && _stmt.isNull(_columnIndexOfEventRecurringRule) &&
              _stmt.isNull(_columnIndexOfEventIsAllDay) && _stmt.isNull(_columnIndexOfEventIsRecurring) &&
              _stmt.isNull(_columnIndexOfEventProvider) && _stmt.isNull(_columnIndexOfEventCalendarIcon) &&
              _stmt.isNull(_columnIndexOfEventCalendarColor) && _stmt.isNull(_columnIndexOfEventCalendarName) &&
              _stmt.isNull(_columnIndexOfEventCalendarIsEnabled)) {
            _tmpEvent = null
          } else {
            val _tmpEventId = if (_stmt.isNull(_columnIndexOfEventId)) null else _stmt.getText(_columnIndexOfEventId)
            val _tmpEventTitle = if (_stmt.isNull(_columnIndexOfEventTitle)) null else _stmt.getText(_columnIndexOfEventTitle)
            val _tmpEventDescription = if (_stmt.isNull(_columnIndexOfEventDescription)) null else _stmt.getText(_columnIndexOfEventDescription)
            val _tmpEventLocation = if (_stmt.isNull(_columnIndexOfEventLocation)) null else _stmt.getText(_columnIndexOfEventLocation)
            val _tmpEventCalendarId = if (_stmt.isNull(_columnIndexOfEventCalendarId)) null else _stmt.getText(_columnIndexOfEventCalendarId)
            val _tmpEventStartDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventStartDate)) null else _stmt.getText(_columnIndexOfEventStartDate))
            val _tmpEventEndDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventEndDate)) null else _stmt.getText(_columnIndexOfEventEndDate))
            val _tmpEventRecurringRule = if (_stmt.isNull(_columnIndexOfEventRecurringRule)) null else _stmt.getText(_columnIndexOfEventRecurringRule)
            val _tmpEventIsAllDay = _stmt.getLong(_columnIndexOfEventIsAllDay).toInt() != 0
            val _tmpEventIsRecurring = _stmt.getLong(_columnIndexOfEventIsRecurring).toInt() != 0
            val _tmpEventProvider = if (_stmt.isNull(_columnIndexOfEventProvider)) null else _stmt.getText(_columnIndexOfEventProvider)
            val _tmpEventCalendarIcon = if (_stmt.isNull(_columnIndexOfEventCalendarIcon)) null else _stmt.getText(_columnIndexOfEventCalendarIcon)
            val _tmpEventCalendarColor = if (_stmt.isNull(_columnIndexOfEventCalendarColor)) null else _stmt.getText(_columnIndexOfEventCalendarColor)
            val _tmpEventCalendarName = if (_stmt.isNull(_columnIndexOfEventCalendarName)) null else _stmt.getText(_columnIndexOfEventCalendarName)
            // Always true here, as only enabled calendars pass the event filter.
            val _tmpEventCalendarIsEnabled = _stmt.getLong(_columnIndexOfEventCalendarIsEnabled).toInt() != 0
            // Throws when any event field other than description or recurring rule is NULL.
            _tmpEvent = XEvent(_tmpEventId!!, _tmpEventCalendarId!!, _tmpEventTitle!!, _tmpEventDescription,
                _tmpEventLocation!!, _tmpEventStartDate!!, _tmpEventEndDate!!, _tmpEventRecurringRule, _tmpEventIsAllDay,
                _tmpEventIsRecurring, _tmpEventProvider!!, _tmpEventCalendarIcon!!, _tmpEventCalendarColor!!,
                _tmpEventCalendarName!!, _tmpEventCalendarIsEnabled)
          }
          // One SelectionResult per row, with at most one of list, task and event.
          _result.add(SelectionResult(null, _tmpList, null, _tmpTask, _tmpEvent))
        }
        // Returned after finally has closed the statement.
        _result
      } finally {
        // Frees the statement. The connection is not closed here.
        _stmt.close()
      }
    }

    /** Same query as [readUpcomingItems]. */
    @JvmStatic
    public fun readUpcomingItemsSnapshot(date: LocalDate, dateTo: LocalDate, connection: SQLiteConnection): ArrayList<SelectionResult> {
      // The same SQL as readUpcomingItems. The two must be changed together so that equal
      // arguments keep giving equal results. As there, date only feeds the overdue count and every
      // filter uses dateTo.
      val _stmt = connection.prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            \n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE\n            list_status = 'PENDING' AND \n            ((list_do_date_date <= ?) OR (list_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            t.*,\n\n            NULL as event_id,\n            NULL as event_title,\n            NULL as event_description,\n            NULL as event_location,\n            NULL as event_calendar_id,\n            NULL as event_start_date,\n            NULL as event_end_date,\n            NULL as event_recurring_rule,\n            NULL as event_is_all_day,\n            NULL as event_is_recurring,\n            NULL as event_provider,\n            NULL as event_calendar_icon,\n            NULL as event_calendar_color,\n            NULL as event_calendar_name,\n            NULL as event_calendar_is_enabled\n        FROM task_view t\n        WHERE\n            (task_status = 'PENDING' OR task_status = 'PAUSED') AND \n            ((task_do_date_date <= ?) OR (task_deadline_date <= ?))\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            e.*\n        FROM event_view e\n        WHERE\n            (event_calendar_is_enabled = 1 AND event_start_date <= ?)\n    ")
      // Binding and parsing follow readUpcomingItems step for step, and finally closes the
      // statement.
      return try {
        // Placeholders 1 and 2 take date for the overdue count, and 3 to 7 take dateTo.
        val _tmp: String? = EntityConverters.formatDate(date)
        if (_tmp == null) _stmt.bindNull(1) else _stmt.bindText(1, _tmp)
        val _tmp_1: String? = EntityConverters.formatDate(date)
        if (_tmp_1 == null) _stmt.bindNull(2) else _stmt.bindText(2, _tmp_1)
        // dateTo bounds lists from placeholder 3 on. A list with neither a do date nor a deadline
        // is never returned.
        val _tmp_2: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_2 == null) _stmt.bindNull(3) else _stmt.bindText(3, _tmp_2)
        val _tmp_3: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_3 == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmp_3)
        // Placeholders 5 and 6 bound task do date and deadline by dateTo.
        val _tmp_4: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_4 == null) _stmt.bindNull(5) else _stmt.bindText(5, _tmp_4)
        val _tmp_5: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_5 == null) _stmt.bindNull(6) else _stmt.bindText(6, _tmp_5)
        // Placeholder 7 bounds event starts by dateTo, with no lower limit.
        val _tmp_6: String? = EntityConverters.formatDate(dateTo)
        if (_tmp_6 == null) _stmt.bindNull(7) else _stmt.bindText(7, _tmp_6)
        // Column names come from the first arm. A renamed view column makes this throw before any
        // row is read.
        val _columnIndexOfListId = getColumnIndexOrThrow(_stmt, "list_id")
        val _columnIndexOfListStatus = getColumnIndexOrThrow(_stmt, "list_status")
        val _columnIndexOfListPosition = getColumnIndexOrThrow(_stmt, "list_position")
        val _columnIndexOfListIcon = getColumnIndexOrThrow(_stmt, "list_icon")
        val _columnIndexOfListColor = getColumnIndexOrThrow(_stmt, "list_color")
        val _columnIndexOfListViewAs = getColumnIndexOrThrow(_stmt, "list_view_as")
        val _columnIndexOfListSortBy = getColumnIndexOrThrow(_stmt, "list_sort_by")
        val _columnIndexOfListGroupId = getColumnIndexOrThrow(_stmt, "list_group_id")
        val _columnIndexOfListName = getColumnIndexOrThrow(_stmt, "list_name")
        val _columnIndexOfListNotes = getColumnIndexOrThrow(_stmt, "list_notes")
        val _columnIndexOfListTags = getColumnIndexOrThrow(_stmt, "list_tags")
        val _columnIndexOfListDoDateDate = getColumnIndexOrThrow(_stmt, "list_do_date_date")
        val _columnIndexOfListDoDateTime = getColumnIndexOrThrow(_stmt, "list_do_date_time")
        val _columnIndexOfListDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "list_do_date_flexible_time")
        val _columnIndexOfListDoDateReminder = getColumnIndexOrThrow(_stmt, "list_do_date_reminder")
        val _columnIndexOfListDeadlineDate = getColumnIndexOrThrow(_stmt, "list_deadline_date")
        val _columnIndexOfListDeadlineTime = getColumnIndexOrThrow(_stmt, "list_deadline_time")
        val _columnIndexOfListDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "list_deadline_flexible_time")
        val _columnIndexOfListDeadlineReminder = getColumnIndexOrThrow(_stmt, "list_deadline_reminder")
        val _columnIndexOfListIsShowLoggedItems = getColumnIndexOrThrow(_stmt, "list_is_show_logged_items")
        val _columnIndexOfListLoggedOn = getColumnIndexOrThrow(_stmt, "list_logged_on")
        val _columnIndexOfListRecipientId = getColumnIndexOrThrow(_stmt, "list_recipient_id")
        val _columnIndexOfListGroupName = getColumnIndexOrThrow(_stmt, "list_group_name")
        val _columnIndexOfListTotalTasks = getColumnIndexOrThrow(_stmt, "list_total_tasks")
        val _columnIndexOfListPendingTasks = getColumnIndexOrThrow(_stmt, "list_pending_tasks")
        // The renamed overdue count, NULL for lists where the join found no tasks.
        val _columnIndexOfListOverdueTasks = getColumnIndexOrThrow(_stmt, "list_overdue_tasks")
        val _columnIndexOfTaskId = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskStatus = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskPosition = getColumnIndexOrThrow(_stmt, "task_position")
        val _columnIndexOfTaskIcon = getColumnIndexOrThrow(_stmt, "task_icon")
        val _columnIndexOfTaskColor = getColumnIndexOrThrow(_stmt, "task_color")
        val _columnIndexOfTaskListId = getColumnIndexOrThrow(_stmt, "task_list_id")
        val _columnIndexOfTaskHeadingId = getColumnIndexOrThrow(_stmt, "task_heading_id")
        val _columnIndexOfTaskName = getColumnIndexOrThrow(_stmt, "task_name")
        val _columnIndexOfTaskNotes = getColumnIndexOrThrow(_stmt, "task_notes")
        val _columnIndexOfTaskSubtasks = getColumnIndexOrThrow(_stmt, "task_subtasks")
        val _columnIndexOfTaskAttachments = getColumnIndexOrThrow(_stmt, "task_attachments")
        val _columnIndexOfTaskTags = getColumnIndexOrThrow(_stmt, "task_tags")
        val _columnIndexOfTaskIsPinned = getColumnIndexOrThrow(_stmt, "task_is_pinned")
        val _columnIndexOfTaskDuration = getColumnIndexOrThrow(_stmt, "task_duration")
        val _columnIndexOfTaskDoDateDate = getColumnIndexOrThrow(_stmt, "task_do_date_date")
        val _columnIndexOfTaskDoDateTime = getColumnIndexOrThrow(_stmt, "task_do_date_time")
        val _columnIndexOfTaskDoDateFlexibleTime = getColumnIndexOrThrow(_stmt, "task_do_date_flexible_time")
        val _columnIndexOfTaskDoDateReminder = getColumnIndexOrThrow(_stmt, "task_do_date_reminder")
        val _columnIndexOfTaskRepeatType = getColumnIndexOrThrow(_stmt, "task_repeat_type")
        val _columnIndexOfTaskRepeatRule = getColumnIndexOrThrow(_stmt, "task_repeat_rule")
        val _columnIndexOfTaskDeadlineDate = getColumnIndexOrThrow(_stmt, "task_deadline_date")
        val _columnIndexOfTaskDeadlineTime = getColumnIndexOrThrow(_stmt, "task_deadline_time")
        val _columnIndexOfTaskDeadlineFlexibleTime = getColumnIndexOrThrow(_stmt, "task_deadline_flexible_time")
        val _columnIndexOfTaskDeadlineReminder = getColumnIndexOrThrow(_stmt, "task_deadline_reminder")
        val _columnIndexOfTaskLoggedOn = getColumnIndexOrThrow(_stmt, "task_logged_on")
        val _columnIndexOfTaskListIcon = getColumnIndexOrThrow(_stmt, "task_list_icon")
        val _columnIndexOfTaskListColor = getColumnIndexOrThrow(_stmt, "task_list_color")
        val _columnIndexOfTaskListName = getColumnIndexOrThrow(_stmt, "task_list_name")
        val _columnIndexOfTaskHeadingName = getColumnIndexOrThrow(_stmt, "task_heading_name")
        val _columnIndexOfEventId = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventTitle = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventDescription = getColumnIndexOrThrow(_stmt, "event_description")
        val _columnIndexOfEventLocation = getColumnIndexOrThrow(_stmt, "event_location")
        val _columnIndexOfEventCalendarId = getColumnIndexOrThrow(_stmt, "event_calendar_id")
        val _columnIndexOfEventStartDate = getColumnIndexOrThrow(_stmt, "event_start_date")
        val _columnIndexOfEventEndDate = getColumnIndexOrThrow(_stmt, "event_end_date")
        val _columnIndexOfEventRecurringRule = getColumnIndexOrThrow(_stmt, "event_recurring_rule")
        val _columnIndexOfEventIsAllDay = getColumnIndexOrThrow(_stmt, "event_is_all_day")
        val _columnIndexOfEventIsRecurring = getColumnIndexOrThrow(_stmt, "event_is_recurring")
        val _columnIndexOfEventProvider = getColumnIndexOrThrow(_stmt, "event_provider")
        val _columnIndexOfEventCalendarIcon = getColumnIndexOrThrow(_stmt, "event_calendar_icon")
        val _columnIndexOfEventCalendarColor = getColumnIndexOrThrow(_stmt, "event_calendar_color")
        val _columnIndexOfEventCalendarName = getColumnIndexOrThrow(_stmt, "event_calendar_name")
        val _columnIndexOfEventCalendarIsEnabled = getColumnIndexOrThrow(_stmt, "event_calendar_is_enabled")
        // Rows are kept in database order.
        val _result = ArrayList<SelectionResult>()
        // Reads until step returns false.
        while (_stmt.step()) {
          // A list is built only from rows with a non-NULL list column.
          val _tmpList: XList?
          if (_stmt.isNull(_columnIndexOfListId) && _stmt.isNull(_columnIndexOfListStatus) &&
              _stmt.isNull(_columnIndexOfListPosition) && _stmt.isNull(_columnIndexOfListIcon) &&
              _stmt.isNull(_columnIndexOfListColor) && _stmt.isNull(_columnIndexOfListViewAs) &&
              _stmt.isNull(_columnIndexOfListSortBy) && _stmt.isNull(_columnIndexOfListGroupId) &&
              _stmt.isNull(_columnIndexOfListName) && _stmt.isNull(_columnIndexOfListNotes) &&
              _stmt.isNull(_columnIndexOfListTags) && _stmt.isNull(_columnIndexOfListIsShowLoggedItems) &&
              _stmt.isNull(_columnIndexOfListLoggedOn) && _stmt.isNull(_columnIndexOfListRecipientId) &&
              _stmt.isNull(_columnIndexOfListGroupName) && _stmt.isNull(_columnIndexOfListTotalTasks) &&
              _stmt.isNull(_columnIndexOfListPendingTasks) && _stmt.isNull(_columnIndexOfListOverdueTasks) &&
              _stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
              _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder) &&
              _stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
              _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
            _tmpList = null
          } else {
            val _tmpListId = if (_stmt.isNull(_columnIndexOfListId)) null else _stmt.getText(_columnIndexOfListId)
            // Always PENDING, since only pending lists pass this query's filter.
            val _tmpListStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfListStatus)) null else _stmt.getText(_columnIndexOfListStatus))
            val _tmpListPosition = _stmt.getLong(_columnIndexOfListPosition)
            val _tmpListIcon = if (_stmt.isNull(_columnIndexOfListIcon)) null else _stmt.getText(_columnIndexOfListIcon)
            val _tmpListColor = if (_stmt.isNull(_columnIndexOfListColor)) null else _stmt.getText(_columnIndexOfListColor)
            val _tmpListViewAs = EntityConverters.parseViewAs(if (_stmt.isNull(_columnIndexOfListViewAs)) null else _stmt.getText(_columnIndexOfListViewAs))
            val _tmpListSortBy = EntityConverters.parseSortBy(if (_stmt.isNull(_columnIndexOfListSortBy)) null else _stmt.getText(_columnIndexOfListSortBy))
            val _tmpListGroupId = if (_stmt.isNull(_columnIndexOfListGroupId)) null else _stmt.getText(_columnIndexOfListGroupId)
            val _tmpListName = if (_stmt.isNull(_columnIndexOfListName)) null else _stmt.getText(_columnIndexOfListName)
            val _tmpListNotes = if (_stmt.isNull(_columnIndexOfListNotes)) null else _stmt.getText(_columnIndexOfListNotes)
            val _tmpListTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfListTags)) null else _stmt.getText(_columnIndexOfListTags))
            val _tmpListIsShowLoggedItems = _stmt.getLong(_columnIndexOfListIsShowLoggedItems).toInt() != 0
            val _tmpListLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfListLoggedOn)) null else _stmt.getText(_columnIndexOfListLoggedOn))
            val _tmpListRecipientId = if (_stmt.isNull(_columnIndexOfListRecipientId)) null else _stmt.getText(_columnIndexOfListRecipientId)
            val _tmpListGroupName = if (_stmt.isNull(_columnIndexOfListGroupName)) null else _stmt.getText(_columnIndexOfListGroupName)
            val _tmpListTotalTasks = _stmt.getLong(_columnIndexOfListTotalTasks).toInt()
            val _tmpListPendingTasks = _stmt.getLong(_columnIndexOfListPendingTasks).toInt()
            // NULL from the join reads as 0. Example: a list with two PAUSED tasks whose deadlines
            // are before date counts 2.
            val _tmpListOverdueTasks = _stmt.getLong(_columnIndexOfListOverdueTasks).toInt()
            // A do date is present when any of its four columns is set, and the date part is
            // forced with !!.
            val _tmpListDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDoDateDate) && _stmt.isNull(_columnIndexOfListDoDateTime) &&
                _stmt.isNull(_columnIndexOfListDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfListDoDateReminder)) {
              _tmpListDoDate = null
            } else {
              _tmpListDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDoDateDate)) null else _stmt.getText(_columnIndexOfListDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDoDateTime)) null else _stmt.getText(_columnIndexOfListDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfListDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDoDateReminder)) null else _stmt.getText(_columnIndexOfListDoDateReminder)))
            }
            // The deadline uses the same test.
            val _tmpListDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfListDeadlineDate) && _stmt.isNull(_columnIndexOfListDeadlineTime) &&
                _stmt.isNull(_columnIndexOfListDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfListDeadlineReminder)) {
              _tmpListDeadline = null
            } else {
              _tmpListDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfListDeadlineDate)) null else _stmt.getText(_columnIndexOfListDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfListDeadlineTime)) null else _stmt.getText(_columnIndexOfListDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfListDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfListDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfListDeadlineReminder)) null else _stmt.getText(_columnIndexOfListDeadlineReminder)))
            }
            // The required list fields are forced with !!.
            _tmpList = XList(_tmpListId!!, _tmpListGroupId, _tmpListStatus, _tmpListPosition, _tmpListIcon!!,
                _tmpListColor!!, _tmpListViewAs, _tmpListSortBy, _tmpListName!!, _tmpListNotes, _tmpListTags,
                _tmpListDoDate, _tmpListDeadline, _tmpListIsShowLoggedItems, _tmpListLoggedOn,
                _tmpListRecipientId!!, _tmpListGroupName, _tmpListTotalTasks, _tmpListPendingTasks,
                _tmpListOverdueTasks)
          }
          // List and event rows get no task.
          val _tmpTask: XTask?
          if (_stmt.isNull(_columnIndexOfTaskId) && _stmt.isNull(_columnIndexOfTaskStatus) &&
              _stmt.isNull(_columnIndexOfTaskPosition) && _stmt.isNull(_columnIndexOfTaskIcon) &&
              _stmt.isNull(_columnIndexOfTaskColor) && _stmt.isNull(_columnIndexOfTaskListId) &&
              _stmt.isNull(_columnIndexOfTaskHeadingId) && _stmt.isNull(_columnIndexOfTaskName) &&
              _stmt.isNull(_columnIndexOfTaskNotes) && _stmt.isNull(_columnIndexOfTaskSubtasks) &&
              _stmt.isNull(_columnIndexOfTaskAttachments) && _stmt.isNull(_columnIndexOfTaskTags) &&
              _stmt.isNull(_columnIndexOfTaskIsPinned) && _stmt.isNull(_columnIndexOfTaskDuration) &&
              _stmt.isNull(_columnIndexOfTaskLoggedOn) && _stmt.isNull(_columnIndexOfTaskListIcon) &&
              _stmt.isNull(_columnIndexOfTaskListColor) && _stmt.isNull(_columnIndexOfTaskListName) &&
              _stmt.isNull(_columnIndexOfTaskHeadingName) && _stmt.isNull(_columnIndexOfTaskDoDateDate) &&
              _stmt.isNull(_columnIndexOfTaskDoDateTime) && _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDoDateReminder) && _stmt.isNull(_columnIndexOfTaskRepeatType) &&
              _stmt.isNull(_columnIndexOfTaskRepeatRule) && _stmt.isNull(_columnIndexOfTaskDeadlineDate) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineTime) && _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) &&
              _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
            _tmpTask = null
          } else {
            val _tmpTaskId = if (_stmt.isNull(_columnIndexOfTaskId)) null else _stmt.getText(_columnIndexOfTaskId)
            // PENDING or PAUSED, the only statuses the task arm admits.
            val _tmpTaskStatus = EntityConverters.parseStatus(if (_stmt.isNull(_columnIndexOfTaskStatus)) null else _stmt.getText(_columnIndexOfTaskStatus))
            val _tmpTaskPosition = _stmt.getLong(_columnIndexOfTaskPosition)
            val _tmpTaskIcon = if (_stmt.isNull(_columnIndexOfTaskIcon)) null else _stmt.getText(_columnIndexOfTaskIcon)
            val _tmpTaskColor = if (_stmt.isNull(_columnIndexOfTaskColor)) null else _stmt.getText(_columnIndexOfTaskColor)
            val _tmpTaskListId = if (_stmt.isNull(_columnIndexOfTaskListId)) null else _stmt.getText(_columnIndexOfTaskListId)
            val _tmpTaskHeadingId = if (_stmt.isNull(_columnIndexOfTaskHeadingId)) null else _stmt.getText(_columnIndexOfTaskHeadingId)
            val _tmpTaskName = if (_stmt.isNull(_columnIndexOfTaskName)) null else _stmt.getText(_columnIndexOfTaskName)
            val _tmpTaskNotes = if (_stmt.isNull(_columnIndexOfTaskNotes)) null else _stmt.getText(_columnIndexOfTaskNotes)
            val _tmpTaskSubtasks = EntityConverters.parseSubtasks(if (_stmt.isNull(_columnIndexOfTaskSubtasks)) null else _stmt.getText(_columnIndexOfTaskSubtasks))
            val _tmpTaskAttachments = EntityConverters.parseAttachments(if (_stmt.isNull(_columnIndexOfTaskAttachments)) null else _stmt.getText(_columnIndexOfTaskAttachments))
            val _tmpTaskTags = EntityConverters.parseTags(if (_stmt.isNull(_columnIndexOfTaskTags)) null else _stmt.getText(_columnIndexOfTaskTags))
            val _tmpTaskIsPinned = _stmt.getLong(_columnIndexOfTaskIsPinned).toInt() != 0
            val _tmpTaskDuration = EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDuration)) null else _stmt.getText(_columnIndexOfTaskDuration))
            val _tmpTaskLoggedOn = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfTaskLoggedOn)) null else _stmt.getText(_columnIndexOfTaskLoggedOn))
            val _tmpTaskListIcon = if (_stmt.isNull(_columnIndexOfTaskListIcon)) null else _stmt.getText(_columnIndexOfTaskListIcon)
            val _tmpTaskListColor = if (_stmt.isNull(_columnIndexOfTaskListColor)) null else _stmt.getText(_columnIndexOfTaskListColor)
            val _tmpTaskListName = if (_stmt.isNull(_columnIndexOfTaskListName)) null else _stmt.getText(_columnIndexOfTaskListName)
            val _tmpTaskHeadingName = if (_stmt.isNull(_columnIndexOfTaskHeadingName)) null else _stmt.getText(_columnIndexOfTaskHeadingName)
            // The do date is built when one of its columns is set.
            val _tmpTaskDoDate: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDoDateDate) && _stmt.isNull(_columnIndexOfTaskDoDateTime) &&
                _stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDoDateReminder)) {
              _tmpTaskDoDate = null
            } else {
              _tmpTaskDoDate = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDoDateDate)) null else _stmt.getText(_columnIndexOfTaskDoDateDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDoDateTime)) null else _stmt.getText(_columnIndexOfTaskDoDateTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDoDateFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDoDateFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDoDateReminder)) null else _stmt.getText(_columnIndexOfTaskDoDateReminder)))
            }
            // A repeat is built when type or rule is set, and the rule must then be present.
            val _tmpTaskRepeat: XRepeat?
            if (_stmt.isNull(_columnIndexOfTaskRepeatType) && _stmt.isNull(_columnIndexOfTaskRepeatRule)) {
              _tmpTaskRepeat = null
            } else {
              _tmpTaskRepeat = XRepeat(
                  EntityConverters.parseRepeatType(if (_stmt.isNull(_columnIndexOfTaskRepeatType)) null else _stmt.getText(_columnIndexOfTaskRepeatType)),
                  (if (_stmt.isNull(_columnIndexOfTaskRepeatRule)) null else _stmt.getText(_columnIndexOfTaskRepeatRule))!!)
            }
            // The deadline follows the same rule.
            val _tmpTaskDeadline: XDateTime?
            if (_stmt.isNull(_columnIndexOfTaskDeadlineDate) && _stmt.isNull(_columnIndexOfTaskDeadlineTime) &&
                _stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime) && _stmt.isNull(_columnIndexOfTaskDeadlineReminder)) {
              _tmpTaskDeadline = null
            } else {
              _tmpTaskDeadline = XDateTime(
                  EntityConverters.parseDate(if (_stmt.isNull(_columnIndexOfTaskDeadlineDate)) null else _stmt.getText(_columnIndexOfTaskDeadlineDate))!!,
                  EntityConverters.parseTime(if (_stmt.isNull(_columnIndexOfTaskDeadlineTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineTime)),
                  EntityConverters.parseFlexibleTimeType(if (_stmt.isNull(_columnIndexOfTaskDeadlineFlexibleTime)) null else _stmt.getText(_columnIndexOfTaskDeadlineFlexibleTime)),
                  EntityConverters.parseDuration(if (_stmt.isNull(_columnIndexOfTaskDeadlineReminder)) null else _stmt.getText(_columnIndexOfTaskDeadlineReminder)))
            }
            // Forced: id, color, name and duration.
            _tmpTask = XTask(_tmpTaskId!!, _tmpTaskListId, _tmpTaskHeadingId, _tmpTaskStatus, _tmpTaskPosition,
                _tmpTaskIcon, _tmpTaskColor!!, _tmpTaskName!!, _tmpTaskNotes, _tmpTaskSubtasks, _tmpTaskAttachments,
                _tmpTaskTags, _tmpTaskIsPinned, _tmpTaskDuration!!, _tmpTaskDoDate, _tmpTaskRepeat, _tmpTaskDeadline,
                _tmpTaskLoggedOn, _tmpTaskListIcon, _tmpTaskListColor, _tmpTaskListName, _tmpTaskHeadingName)
          }
          // List and task rows get no event.
          val _tmpEvent: XEvent?
          if (_stmt.isNull(_columnIndexOfEventId) && _stmt.isNull(_columnIndexOfEventTitle) &&
              _stmt.isNull(_columnIndexOfEventDescription) && _stmt.isNull(_columnIndexOfEventLocation) &&
              _stmt.isNull(_columnIndexOfEventCalendarId) && _stmt.isNull(_columnIndexOfEventStartDate) &&
              _stmt.isNull(_columnIndexOfEventEndDate) && _stmt.isNull(_columnIndexOfEventRecurringRule) &&
              _stmt.isNull(_columnIndexOfEventIsAllDay) && _stmt.isNull(_columnIndexOfEventIsRecurring) &&
              _stmt.isNull(_columnIndexOfEventProvider) && _stmt.isNull(_columnIndexOfEventCalendarIcon) &&
              _stmt.isNull(_columnIndexOfEventCalendarColor) && _stmt.isNull(_columnIndexOfEventCalendarName) &&
              _stmt.isNull(_columnIndexOfEventCalendarIsEnabled)) {
            _tmpEvent = null
          } else {
            val _tmpEventId = if (_stmt.isNull(_columnIndexOfEventId)) null else _stmt.getText(_columnIndexOfEventId)
            val _tmpEventTitle = if (_stmt.isNull(_columnIndexOfEventTitle)) null else _stmt.getText(_columnIndexOfEventTitle)
            val _tmpEventDescription = if (_stmt.isNull(_columnIndexOfEventDescription)) null else _stmt.getText(_columnIndexOfEventDescription)
            val _tmpEventLocation = if (_stmt.isNull(_columnIndexOfEventLocation)) null else _stmt.getText(_columnIndexOfEventLocation)
            val _tmpEventCalendarId = if (_stmt.isNull(_columnIndexOfEventCalendarId)) null else _stmt.getText(_columnIndexOfEventCalendarId)
            val _tmpEventStartDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventStartDate)) null else _stmt.getText(_columnIndexOfEventStartDate))
            val _tmpEventEndDate = EntityConverters.parseDateTime(if (_stmt.isNull(_columnIndexOfEventEndDate)) null else _stmt.getText(_columnIndexOfEventEndDate))
            val _tmpEventRecurringRule = if (_stmt.isNull(_columnIndexOfEventRecurringRule)) null else _stmt.getText(_columnIndexOfEventRecurringRule)
            val _tmpEventIsAllDay = _stmt.getLong(_columnIndexOfEventIsAllDay).toInt() != 0
            val _tmpEventIsRecurring = _stmt.getLong(_columnIndexOfEventIsRecurring).toInt() != 0
            val _tmpEventProvider = if (_stmt.isNull(_columnIndexOfEventProvider)) null else _stmt.getText(_columnIndexOfEventProvider)
            val _tmpEventCalendarIcon = if (_stmt.isNull(_columnIndexOfEventCalendarIcon)) null else _stmt.getText(_columnIndexOfEventCalendarIcon)
            val _tmpEventCalendarColor = if (_stmt.isNull(_columnIndexOfEventCalendarColor)) null else _stmt.getText(_columnIndexOfEventCalendarColor)
            val _tmpEventCalendarName = if (_stmt.isNull(_columnIndexOfEventCalendarName)) null else _stmt.getText(_columnIndexOfEventCalendarName)
            // True for every event row of this query.
            val _tmpEventCalendarIsEnabled = _stmt.getLong(_columnIndexOfEventCalendarIsEnabled).toInt() != 0
            // Only description and recurring rule may be null.
            _tmpEvent = XEvent(_tmpEventId!!, _tmpEventCalendarId!!, _tmpEventTitle!!, _tmpEventDescription,
                _tmpEventLocation!!, _tmpEventStartDate!!, _tmpEventEndDate!!, _tmpEventRecurringRule, _tmpEventIsAllDay,
                _tmpEventIsRecurring, _tmpEventProvider!!, _tmpEventCalendarIcon!!, _tmpEventCalendarColor!!,
                _tmpEventCalendarName!!, _tmpEventCalendarIsEnabled)
          }
          // Adds the row's single item, with the first and third arguments null.
          _result.add(SelectionResult(null, _tmpList, null, _tmpTask, _tmpEvent))
        }
        // Returns the collected rows.
        _result
      } finally {
        // Closes the statement whatever happened above.
        _stmt.close()
      }
    }

    /** Sets the task back to pending, and its list too when it has one. */
    @JvmStatic
    public suspend fun restoreTask(dao: AppDaoImpl, task: XTask) {
      // Passes null as dateTime together with PENDING. This write commits on its own before the
      // list is touched.
      dao.updateStatus(task.id, StatusType.PENDING, null)
      // Copied into a local val so the null check below smart-casts it for the call.
      val listId = task.listId
      // A task outside any list only gets its own status reset, and no list write runs.
      if (listId != null) {
        // Runs SyncActionFunction with 5, PENDING and the list id as a separate write transaction.
        // If it fails, the task stays pending while its list keeps its previous status.
        performSuspending(dao.__db, false, true, SyncActionFunction(5, StatusType.PENDING, listId))
      }
    }
  }
}
