/*
 * Bundles the database with an insert helper and an adapter built with selector 2, which
 * PendingAttachmentStep reads through these public fields.
 */
package app.dao;

import com.prilera.database.Database_Impl;

import app.billing.MultiTableInserter;

public final class PendingAttachmentDaoHolder {
    public final Database_Impl database;
    public final MultiTableInserter inserter;
    public final EntityAdapter deleteOrUpdateAdapter;

    public PendingAttachmentDaoHolder(Database_Impl database) {
        super();
        this.database = database;
        this.inserter = new MultiTableInserter(2);
        this.deleteOrUpdateAdapter = new EntityAdapter(2);
    }
}
