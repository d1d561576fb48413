/*
 * Keeps the Database_Impl passed to its constructor in one final field.
 */
package app.dao;

import com.prilera.database.Database_Impl;

public final class DatabaseHolder {
    public final Database_Impl database;

    public DatabaseHolder(Database_Impl database_Impl) {
        this.database = database_Impl;
    }
}
