/*
 * Same shape as ViewDaos, except that widgetDao is a DatabaseHolder2 rather than a ListDao. It
 * only stores these references, together with the database and the dispatcher context, for callers
 * to read.
 */
package app.sync;

import com.prilera.database.Database;

import app.dao.AppDaoImpl;
import app.dao.DatabaseHolder2;
import app.dao.DispatcherContext;

public final class ViewDatabaseHolder {
    public final Database database;
    public final AppDaoImpl viewDao;
    public final DatabaseHolder2 widgetDao;
    public final DispatcherContext queryScope;

    public ViewDatabaseHolder(Database database, AppDaoImpl viewDao, DatabaseHolder2 widgetDao, DispatcherContext queryScope) {
        this.database = database;
        this.viewDao = viewDao;
        this.widgetDao = widgetDao;
        this.queryScope = queryScope;
    }
}
