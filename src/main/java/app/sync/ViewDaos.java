/*
 * Holds the database, a ListDao under the name widgetDao, an AppDaoImpl under the name viewDao,
 * and the dispatcher context in final fields, with no behaviour of its own.
 */
package app.sync;

import com.prilera.database.Database;

import app.dao.AppDaoImpl;
import app.dao.DispatcherContext;
import app.dao.ListDao;

public final class ViewDaos {
    public final Database database;
    public final ListDao widgetDao;
    public final AppDaoImpl viewDao;
    public final DispatcherContext queryScope;

    public ViewDaos(Database database, ListDao widgetDao, AppDaoImpl viewDao, DispatcherContext queryScope) {
        this.database = database;
        this.widgetDao = widgetDao;
        this.viewDao = viewDao;
        this.queryScope = queryScope;
    }
}
