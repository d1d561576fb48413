/*
 * Runs an icon query in one of two modes chosen by variant. With 0 it binds the query's parameters
 * to a given statement and reads a single result. Any other value prepares the SQL on a given
 * database and maps every row to an XIcon.
 */
package app.icons

import app.database.coroutines.ColumnLookup
import app.agenda.items.EntityConverters
import sql.SqlDatabase
import sql.SqlStatement
import lambdas.BlockingLambda
import queries.QuerySpec
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType

class IconQueryFunction(@JvmField val query: QuerySpec, @JvmField val variant: Int) : BlockingLambda {

    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                val cursor = o as SqlStatement
                query.binder.invoke(cursor)
                // Returns 0 when the statement yields no row. This branch does not close the
                // statement.
                return if (cursor.step()) cursor.readResult() else 0
            }
            else -> {
                val db = o as SqlDatabase
                // The prepared statement is closed in finally, so it is released whether the
                // mapping returns or throws.
                val cursor = db.prepare(query.sql)
                query.binder.invoke(cursor)
                val result = mutableListOf<XIcon>()
                try {
                    val idxIconStyle = ColumnLookup.columnIndex(cursor, "icon_style")
                    val idxIconUnicode = ColumnLookup.columnIndex(cursor, "icon_unicode")
                    val idxIconResourceId = ColumnLookup.columnIndex(cursor, "icon_resource_id")
                    val idxIconUsedOn = ColumnLookup.columnIndex(cursor, "icon_used_on")
                    while (cursor.step()) {
                        // A null icon_style makes !! throw NullPointerException. A name unknown to
                        // IconStyleType makes valueOf throw IllegalArgumentException. Either one
                        // ends the whole query.
                        val style = if (cursor.isNull(idxIconStyle)) null else cursor.getText(idxIconStyle)
                        result += XIcon(
                            IconStyleType.valueOf(style!!),
                            if (cursor.isNull(idxIconUnicode)) null else cursor.getText(idxIconUnicode),
                            if (cursor.isNull(idxIconResourceId)) null else cursor.getText(idxIconResourceId),
                            EntityConverters.parseDateTime(
                                if (cursor.isNull(idxIconUsedOn)) null else cursor.getText(idxIconUsedOn)
                            )
                        )
                    }
                    return result
                } finally {
                    cursor.close()
                }
            }
        }
    }
}
