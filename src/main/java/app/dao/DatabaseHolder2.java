/*
 * Bundles a Database_Impl with a MultiTableInserter built on this holder, assigning the database
 * first so the inserter can already reach it.
 */
package app.dao;

import app.billing.MultiTableInserter;
import com.prilera.database.Database_Impl;

public final class DatabaseHolder2 {

    public final Database_Impl database;

    public final MultiTableInserter inserter;

    public DatabaseHolder2(Database_Impl database) {
        this.database = database;
        this.inserter = new MultiTableInserter(this, 26);
    }

}
