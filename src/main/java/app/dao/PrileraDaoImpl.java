package app.dao;

import com.prilera.database.Database_Impl;

/**
 * The membership DAO of the main store. It holds one Database_Impl, set only in the constructor.
 */
public final class PrileraDaoImpl {
    public final Database_Impl database;

    public PrileraDaoImpl(Database_Impl database) {
        this.database = database;
    }
}
