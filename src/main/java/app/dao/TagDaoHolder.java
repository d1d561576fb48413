/*
 * Ties tag writes to the database. insertTag wraps a mode-0 TagStep in DBUtil.performSuspending,
 * and TagStep reaches back into this holder's inserter or deleteOrUpdateAdapter through its public
 * fields.
 */
package app.dao;

import androidx.room.util.DBUtil;
import com.prilera.database.Database_Impl;
import com.prilera.model.XTag;

import kotlin.coroutines.Continuation;

import app.billing.MultiTableInserter;

public final class TagDaoHolder {
    public final Database_Impl database;
    public final MultiTableInserter inserter;
    public final EntityAdapter deleteOrUpdateAdapter;

    public TagDaoHolder(Database_Impl database) {
        super();
        this.database = database;
        this.inserter = new MultiTableInserter(23);
        this.deleteOrUpdateAdapter = new EntityAdapter(6);
    }

    /**
     * Mode 0 makes TagStep insert the tag. Whatever performSuspending returns is passed back unchanged.
     */
    public final Object insertTag(XTag tag, Continuation continuation) {
        // The false and true flags are passed as given, matching the call in SyncActionFunction
        // mode 6.
        return DBUtil.performSuspending(this.database, false, true, new TagStep(this, tag, 0), continuation);
    }
}
