/*
 * Groups the database with an insert helper built with selector 1 and two EntityAdapter instances
 * built with selectors 0 and 1, kept as separate delete and update fields for callers.
 */
package app.dao;

import com.prilera.database.Database_Impl;

import app.billing.MultiTableInserter;

public final class SyncDaoHolder {
    public final Database_Impl database;
    public final MultiTableInserter inserter;
    public final EntityAdapter deleteAdapter;
    public final EntityAdapter updateAdapter;

    public SyncDaoHolder(Database_Impl database) {
        super();
        this.database = database;
        this.inserter = new MultiTableInserter(1);
        this.deleteAdapter = new EntityAdapter(0);
        this.updateAdapter = new EntityAdapter(1);
    }
}
