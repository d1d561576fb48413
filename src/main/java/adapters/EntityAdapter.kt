package adapters

import androidx.sqlite.SQLiteConnection
import app.billing.MultiTableInserter

/**
 * Write adapter of the sync DAO (DispatcherContext); [kind] selects the table. Kinds 14 to 22 are
 * sync_token, membership, sync_command, user, group, list, heading, task and tag. Rows are written
 * with the INSERT OR REPLACE statement of MultiTableInserter for the same table, so a row whose key
 * is already stored is replaced.
 */
class EntityAdapter(val kind: Int) {

    /**
     * The owner is not kept; only [kind] selects the table.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    private val inserter = MultiTableInserter(
        when (kind) {
            14 -> 14
            15 -> 16
            16 -> 15
            17 -> 17
            18 -> 19
            19 -> 20
            20 -> 21
            21 -> 22
            else -> 18
        }
    )

    // Table name and the key column that delete() matches; tags are matched by their parent id.
    private val table: String = when (kind) {
        14 -> "sync_token"
        15 -> "membership"
        16 -> "sync_command"
        17 -> "user"
        18 -> "`group`"
        19 -> "list"
        20 -> "heading"
        21 -> "task"
        else -> "tag"
    }

    private val keyColumn: String = when (kind) {
        14 -> "sync_token_id"
        15 -> "membership_id"
        16 -> "sync_command_id"
        17 -> "user_id"
        18 -> "group_id"
        19 -> "list_id"
        20 -> "heading_id"
        21 -> "task_id"
        else -> "tag_parent_id"
    }

    /** Stores the single row of a one-row table such as sync_token, membership or user. */
    fun sync(connection: SQLiteConnection, entity: Any?) {
        inserter.insert(connection, entity)
    }

    fun insert(connection: SQLiteConnection, entity: Any?) {
        inserter.insert(connection, entity)
    }

    fun insert(connection: SQLiteConnection, entities: List<*>) {
        inserter.insert(connection, entities)
    }

    /** Deletes the rows whose key column equals [id]. */
    fun delete(connection: SQLiteConnection, id: String) {
        connection.prepare("DELETE FROM $table WHERE $keyColumn = ?").use { statement ->
            statement.bindText(1, id)
            statement.step()
        }
    }

    /** Deletes every row of the table. */
    fun reset(connection: SQLiteConnection) {
        connection.prepare("DELETE FROM $table").use { statement ->
            statement.step()
        }
    }
}
