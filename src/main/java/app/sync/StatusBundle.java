/*
 * Pairs the status queries with the app DAO implementation in final fields; it holds them and does
 * no work itself.
 */
package app.sync;

import app.dao.AppDaoImpl;
import app.dao.StatusQueries;

public final class StatusBundle {
    public final StatusQueries statusDao;
    public final AppDaoImpl databaseDao;

    public StatusBundle(StatusQueries statusDao, AppDaoImpl databaseDao) {
        this.statusDao = statusDao;
        this.databaseDao = databaseDao;
    }
}
