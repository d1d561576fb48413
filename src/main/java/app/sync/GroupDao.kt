package app.sync

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import app.dao.EntityAdapter
import com.prilera.model.XGroup

/** The group rows' writes, each in its own write transaction on [database]. */
class GroupDao(private val database: RoomDatabase) {
    private val insertAdapter = MultiTableInserter(6)
    private val updateAdapter = EntityAdapter(3)

    suspend fun insert(group: XGroup) {
        performSuspending(database, false, true) { connection -> insertAdapter.insert(connection, group) }
    }

    suspend fun update(group: XGroup) {
        performSuspending(database, false, true) { connection -> updateAdapter.handle(connection, group) }
    }

    /** Moves the group [id] to [position]. */
    suspend fun updatePosition(id: String, position: Long) {
        performSuspending(database, false, true, app.dao.PositionUpdate(id, position, 0))
    }

    suspend fun delete(group: XGroup) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM `group` WHERE group_id = ?").use { statement ->
                statement.bindText(1, group.id)
                statement.step()
            }
        }
    }
}

/** The group writes of this data source's database. */
val CacheDataSource.groupDao: GroupDao
    get() = GroupDao(database)

/** The list moves between groups, each in its own write transaction on [database]. */
class ListPositionDao(private val database: RoomDatabase) {
    /** Moves the list [id] to [position] in the group [groupId]. */
    suspend fun updatePosition(id: String, position: Long, groupId: String?) {
        performSuspending(database, false, true, app.dao.PositionAndParentUpdate(groupId, position, id, 0))
    }
}

/** The list moves of this data source's database. */
val CacheDataSource.listDao: ListPositionDao
    get() = ListPositionDao(database)

/** Group and list move commands go out through this data source's dispatcher context. */
val CacheDataSource.sender: app.dao.DispatcherContext
    get() = queryScope
