/*
 * Reads, stores and deletes widget rows on the widget DAO's database through Room's blocking
 * helpers, so each call holds the calling thread until its database work ends. insert and
 * createWidget both go through save, so all three write the same way.
 */
package app.sync;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import com.prilera.model.XWidget;

import app.dao.AppDaoImpl;
import app.dao.WidgetDaos;
import app.dao.WidgetQuery;
import app.home.TaskRenderer;

public final class WidgetRepository {
    public final kotlinx.serialization.json.Json dispatcher;
    public final TaskRenderer preferences;
    public final WidgetDaos widgetDao;
    public final AppDaoImpl syncDao;

    public WidgetRepository(kotlinx.serialization.json.Json dispatcher, TaskRenderer preferences, WidgetDaos widgetDao, AppDaoImpl syncDao) {
        this.dispatcher = dispatcher;
        this.preferences = preferences;
        this.widgetDao = widgetDao;
        this.syncDao = syncDao;
    }

    public final XWidget getWidget(int widgetId) {
        // true marks this as a read-only run and false keeps it outside a transaction;
        // WidgetQuery, built from the id and code 0, does the lookup.
        return DBUtil.performBlocking(this.widgetDao.database, true, false, new WidgetQuery(widgetId, 0));
    }

    /** Stores the widget, replacing the row with the same id. */
    public final void save(XWidget widget) {
        // isReadOnly false and inTransaction true make the insert commit as one transaction.
        DBUtil.performBlocking(this.widgetDao.database, false, true, connection -> {
            this.widgetDao.widgetAdapter.insert(connection, widget);
            return Unit.INSTANCE;
        });
    }

    /** Stores the widget's settings, replacing the row with the same id. */
    public final void insert(XWidget widget) {
        save(widget);
    }

    /** Stores a widget that has no row yet. */
    public final void createWidget(XWidget widget) {
        save(widget);
    }

    /** Removes the rows of the given widget ids. */
    public final void deleteWidgets(int[] ids) {
        // One ? is appended per id: ids {4, 9} give DELETE FROM `widget` WHERE `widget_id` IN
        // (?,?), with 4 bound to parameter 1 and 9 to parameter 2. An empty array gives IN (),
        // which deletes nothing.
        StringBuilder sql = new StringBuilder("DELETE FROM `widget` WHERE `widget_id` IN (");
        StringUtil.appendPlaceholders(sql, ids.length);
        sql.append(")");
        // The statement is built inside a write transaction, so every listed row is removed
        // together or none is.
        DBUtil.performBlocking(this.widgetDao.database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql.toString());
            try {
                for (int i = 0; i < ids.length; i++) {
                    // SQLite parameter indexes start at 1, hence i + 1.
                    statement.bindLong(i + 1, ids[i]);
                }
                statement.step();
            } finally {
                // Closing the statement in finally releases it even when a bind or the step
                // throws.
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }
}
