/*
 * Maps at most one widget row, chosen by id, to an XWidget. Column indexes are looked up by name,
 * the query is stepped once, and the stored values become typed fields.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType

/**
 * Reads the widget row with [widgetId], or null when there is none. Kind 0 serves a one-off
 * blocking read and kind 1 an observed flow; both run the same query.
 */
class WidgetQuery(private val widgetId: Int, private val kind: Int) : (SQLiteConnection) -> XWidget? {
    override fun invoke(connection: SQLiteConnection): XWidget? {
        val statement = connection.prepare("SELECT * FROM `widget` WHERE `widget_id` = ?")
        try {
            statement.bindLong(1, widgetId.toLong())
            // Indexes come from column names, so the mapping does not depend on column order, and
            // a missing column throws.
            val idIndex = getColumnIndexOrThrow(statement, "widget_id")
            val typeIndex = getColumnIndexOrThrow(statement, "widget_type")
            val themeIndex = getColumnIndexOrThrow(statement, "widget_theme")
            val opacityIndex = getColumnIndexOrThrow(statement, "widget_opacity")
            val dataIndex = getColumnIndexOrThrow(statement, "widget_data")
            if (!statement.step()) {
                return null
            }
            // Type and theme are stored as enum names and go through valueOf, which throws on
            // unknown text.
            return XWidget(
                statement.getLong(idIndex).toInt(),
                WidgetType.valueOf(statement.getText(typeIndex)),
                ThemeType.valueOf(statement.getText(themeIndex)),
                statement.getDouble(opacityIndex).toFloat(),
                if (statement.isNull(dataIndex)) null else statement.getText(dataIndex),
            )
        } finally {
            // Also runs when null is returned or valueOf throws.
            statement.close()
        }
    }
}
