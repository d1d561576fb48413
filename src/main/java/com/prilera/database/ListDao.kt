/*
 * Declares the Room queries for lists. Reads come from the list_view and list_result views as
 * Flows that emit again when the data changes, while writes go to the list table directly, mostly
 * as single-column updates by id. The transactional helpers cancel and complete combine a bulk
 * update of the list's tasks with an update of the list row under one shared timestamp.
 */
package com.prilera.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.converters.ListResult
import app.database.CommonDao
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

@Dao
interface ListDao : CommonDao {
    @Query("SELECT COUNT(*) FROM list")
    suspend fun countLists(): Int

    @Query("SELECT * FROM list_view")
    fun observeAllLists(): Flow<List<XList>>

    @Query("SELECT * FROM list_view WHERE area_id = :areaId")
    fun observeListsByArea(areaId: String): Flow<List<XList>>

    @Insert
    suspend fun insertList(list: XList)

    /**
     * With REPLACE, a constraint conflict during the update overwrites the clashing row instead of
     * aborting.
     */
    @Update(onConflict = REPLACE)
    suspend fun updateList(list: XList)

    @Delete
    suspend fun deleteList(list: XList)

    @Query("DELETE FROM list WHERE id = :id")
    suspend fun deleteListById(id: String)

    @Query("UPDATE list SET tasks_updated_at = :date WHERE id = :id")
    suspend fun updateDate(id: String, date: LocalDate)

    @Query("UPDATE list SET pinned = :pinned WHERE id = :id")
    suspend fun updatePinned(id: String, pinned: Boolean)

    @Query("UPDATE list SET hidden = :hidden WHERE id = :id")
    suspend fun updateHidden(id: String, hidden: Boolean)

    @Query("UPDATE list SET sort_by = :sortBy WHERE id = :id")
    suspend fun updateSortBy(id: String, sortBy: SortByType?)

    @Query("UPDATE list SET view_as = :viewAs WHERE id = :id")
    suspend fun updateViewAs(id: String, viewAs: ViewAsType?)

    @Query("UPDATE list SET show_completed = :showCompleted WHERE id = :id")
    suspend fun updateShowCompleted(id: String, showCompleted: Boolean)

    /**
     * Updates every task whose list_id matches, not the list row; completed_at and last_updated_at
     * receive the same timestamp.
     */
    @Query("UPDATE task SET status = :status, completed_at = :now, last_updated_at = :now WHERE list_id = :id")
    suspend fun updateStatus(id: String, status: StatusType, now: LocalDateTime)

    /**
     * Counterpart of updateStatus for the list row itself; cancel and complete call both with one
     * shared now.
     */
    @Query("UPDATE list SET status = :status, completed_at = :now, last_updated_at = :now WHERE id = :id")
    suspend fun updateStatus2(id: String, status: StatusType, now: LocalDateTime)

    @Query("UPDATE list SET group_id = :groupId WHERE id = :id")
    suspend fun updateGroupId(id: String, groupId: String?)

    /**
     * Tasks always become CANCELED, while the list becomes CANCELED only when canceled is true and
     * COMPLETED otherwise; as a Room transaction, both updates apply together or neither does.
     */
    @Transaction
    suspend fun cancel(id: String, canceled: Boolean) {
        val now = LocalDateTime.now()
        updateStatus(id, StatusType.CANCELED, now)
        updateStatus2(id, if (canceled) StatusType.CANCELED else StatusType.COMPLETED, now)
    }

    /**
     * Works like cancel, but tasks become COMPLETED; for example, complete(id, true) marks the
     * tasks COMPLETED and the list CANCELED, all stamped with the same now.
     */
    @Transaction
    suspend fun complete(id: String, canceled: Boolean) {
        val now = LocalDateTime.now()
        updateStatus(id, StatusType.COMPLETED, now)
        updateStatus2(id, if (canceled) StatusType.CANCELED else StatusType.COMPLETED, now)
    }

    @Transaction
    @Query("SELECT * FROM list_result")
    fun observeListsWithTasks(): Flow<List<ListResult?>>

    /**
     * The query is matched with LIKE, so callers supply their own % wildcards; a null areaId
     * removes the area filter, and the results are sorted by name.
     */
    @Transaction
    @Query("SELECT * FROM list_result WHERE name LIKE :query AND (:areaId IS NULL OR area_id = :areaId) ORDER BY name")
    fun searchListsWithTasks(query: String, areaId: String?): Flow<List<ListResult?>>

    /**
     * A null date returns the list whatever its creation day; otherwise SQLite date() compares
     * only the day part, and the Flow emits null when no row matches.
     */
    @Query("SELECT * FROM list_view WHERE id = :id AND (:date IS NULL OR date(created_at) = date(:date))")
    fun observeListForDate(id: String, date: LocalDate?): Flow<XList?>
}
