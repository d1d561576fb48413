package app.sql

import androidx.sqlite.SQLiteConnection
import app.agenda.items.EntityConverters
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType

/**
 * Stores one display option of the list [listId]: kind 28 its sort order ([value] a SortByType),
 * kind 27 how it is shown ([value] a ViewAsType).
 */
class QueryBlock(private val kind: Int, private val value: Any, private val listId: String) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val sql = if (kind == 28) "UPDATE list SET list_sort_by = ? WHERE list_id = ?" else "UPDATE list SET list_view_as = ? WHERE list_id = ?"
        connection.prepare(sql).use { statement ->
            statement.bindText(1, if (kind == 28) EntityConverters.formatSortBy(value as SortByType) else EntityConverters.formatViewAs(value as ViewAsType))
            statement.bindText(2, listId)
            statement.step()
        }
    }
}
