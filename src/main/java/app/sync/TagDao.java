/*
 * Serves tag lookups as observable streams over the tag table. findTags chooses between an
 * unfiltered query and a pattern query and wraps either one in distinctUntilChanged, so
 * subscribers get a new value only when the result differs from the last. The other DAOs and the
 * dispatcher context are held in final fields.
 */
package app.sync;

import kotlinx.coroutines.flow.Flow;
import com.prilera.database.Database;
import com.prilera.database.Database_Impl;

import app.dao.AppDaoImpl;
import app.dao.DatabaseQueries;
import app.dao.DbQuery;
import app.dao.DispatcherContext;
import app.dao.ListDao;
import app.dao.TagDaoHolder;

import androidx.room.coroutines.FlowUtil;

public final class TagDao {
    public final Database database;
    public final ListDao roomDao;
    public final AppDaoImpl tagDao;
    public final TagDaoHolder roomHolder;
    public final DispatcherContext queryScope;

    public TagDao(Database database, ListDao roomDao, AppDaoImpl tagDao, TagDaoHolder roomHolder, DispatcherContext queryScope) {
        this.database = database;
        this.roomDao = roomDao;
        this.tagDao = tagDao;
        this.roomHolder = roomHolder;
        this.queryScope = queryScope;
    }

    public final Flow findTags(String name) {
        // The stream observes the roomHolder's database, not the database field.
        Database_Impl databaseImpl = this.roomHolder.database;
        // A null or blank string takes the unfiltered tag query; anything
        // else is placed between two "%" arguments for a LIKE-style filter.
        if (name == null || kotlin.text.StringsKt.isBlank(name)) {
            return kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(FlowUtil.createFlow(databaseImpl, false, new String[]{"tag"}, new DatabaseQueries(11)));
        }
        // For "home" the bound argument is "%home%". Any % or _ inside name is passed through as
        // it is, and a name of only spaces takes the unfiltered branch.
        return kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(FlowUtil.createFlow(databaseImpl, false, new String[]{"tag"}, new DbQuery("%" + name + "%", 18)));
    }
}
