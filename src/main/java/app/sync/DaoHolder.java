/*
 * Wraps one AppDaoImpl reference in a final field so it can be passed around under its own type.
 */
package app.sync;

import app.dao.AppDaoImpl;

public final class DaoHolder {
    public final AppDaoImpl appData;

    public DaoHolder(AppDaoImpl appData) {
        this.appData = appData;
    }
}
