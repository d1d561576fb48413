/*
 * Implements Database for Room. It builds each of the thirteen DAO objects on first request and
 * caches it, names the fourteen tables Room clears and watches, maps four views to the tables they
 * read, and answers Room's questions about the open delegate, auto migrations, migration specs and
 * type converters. Every DAO is constructed with this database and stored in a volatile field
 * through double-checked locking on this, so threads racing on a first call still share one
 * object. Room gets a DatabaseMigrationHelper from createOpenDelegate, and that helper calls
 * initInvalidationTracker once a connection is open.
 */
package com.prilera.database;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenDelegate;

import app.billing.DatabaseMigrationHelper;

import work.MainViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.AppDaoImpl;
import app.dao.CalendarSyncQueries;
import app.dao.DashboardCollapsedStateDao_Impl;
import app.dao.DatabaseHolder;
import app.dao.DatabaseHolder2;
import app.dao.DispatcherContext;
import app.dao.ListCollapsedStateDao_Impl;
import app.dao.ListDao;
import app.dao.PrileraDaoImpl;
import app.dao.PendingAttachmentDaoHolder;
import app.dao.StatusQueries;
import app.dao.SyncDaoHolder;
import app.dao.TagDaoHolder;
import app.dao.ViewsMigration;

public final class Database_Impl extends Database {
    /**
     * Each DAO field stays null until its getter first runs and then never changes; volatile lets
     * the lock-free check at the top of a getter see a fully built object published by another
     * thread.
     */
    public volatile DispatcherContext _syncTokenDao;
    public volatile SyncDaoHolder _groupDao;
    public volatile DatabaseHolder2 _userDao;
    public volatile DatabaseHolder _listDao;
    public volatile PrileraDaoImpl _membershipDao;
    public volatile TagDaoHolder _tagDao;
    public volatile DashboardCollapsedStateDao_Impl _alarmDao;
    public volatile ListDao _eventDao;
    public volatile ListCollapsedStateDao_Impl _calendarDao;
    public volatile AppDaoImpl _taskDao;
    public volatile StatusQueries _headingDao;
    public volatile PendingAttachmentDaoHolder _collapsedStateDao;
    public volatile CalendarSyncQueries _pendingAttachmentDao;
    
    public Database_Impl() {
        super();
    }

    /**
     * The first call takes the lock on this and builds the CalendarSyncQueries; later calls return
     * the cached one from the unlocked check and never lock.
     */
    @Override
    public final CalendarSyncQueries getPendingAttachmentDao() {
        if (this._pendingAttachmentDao != null) {
            return this._pendingAttachmentDao;
        }
        CalendarSyncQueries dao;
        synchronized (this) {
            // Checked again under the lock because another thread may have built the DAO while
            // this one waited; without it, two first callers would each construct one and hand out
            // different objects.
            if (this._pendingAttachmentDao == null) {
                this._pendingAttachmentDao = new CalendarSyncQueries(this);
            }
            // Read while still holding the lock, so the returned value is whatever is stored now,
            // whether this thread built it or an earlier one did.
            dao = this._pendingAttachmentDao;
        }
        return dao;
    }

    /**
     * Same pattern as getPendingAttachmentDao; all getters lock the same object, so first-time
     * builds of different DAOs run one at a time.
     */
    @Override
    public final DashboardCollapsedStateDao_Impl getAlarmDao() {
        if (this._alarmDao != null) {
            return this._alarmDao;
        }
        DashboardCollapsedStateDao_Impl dao;
        synchronized (this) {
            if (this._alarmDao == null) {
                this._alarmDao = new DashboardCollapsedStateDao_Impl(this);
            }
            dao = this._alarmDao;
        }
        return dao;
    }

    @Override
    public final ListCollapsedStateDao_Impl getCalendarDao() {
        if (this._calendarDao != null) {
            return this._calendarDao;
        }
        ListCollapsedStateDao_Impl dao;
        synchronized (this) {
            if (this._calendarDao == null) {
                this._calendarDao = new ListCollapsedStateDao_Impl(this);
            }
            dao = this._calendarDao;
        }
        return dao;
    }

    @Override
    public final ListDao getEventDao() {
        if (this._eventDao != null) {
            return this._eventDao;
        }
        ListDao dao;
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new ListDao(this);
            }
            dao = this._eventDao;
        }
        return dao;
    }

    @Override
    public final DatabaseHolder getListDao() {
        if (this._listDao != null) {
            return this._listDao;
        }
        DatabaseHolder dao;
        synchronized (this) {
            if (this._listDao == null) {
                this._listDao = new DatabaseHolder(this);
            }
            dao = this._listDao;
        }
        return dao;
    }

    @Override
    public final DispatcherContext getSyncTokenDao() {
        if (this._syncTokenDao != null) {
            return this._syncTokenDao;
        }
        DispatcherContext dao;
        synchronized (this) {
            if (this._syncTokenDao == null) {
                this._syncTokenDao = new DispatcherContext(this);
            }
            dao = this._syncTokenDao;
        }
        return dao;
    }

    @Override
    public final TagDaoHolder getTagDao() {
        if (this._tagDao != null) {
            return this._tagDao;
        }
        TagDaoHolder dao;
        synchronized (this) {
            if (this._tagDao == null) {
                this._tagDao = new TagDaoHolder(this);
            }
            dao = this._tagDao;
        }
        return dao;
    }

    @Override
    public final AppDaoImpl getTaskDao() {
        if (this._taskDao != null) {
            return this._taskDao;
        }
        AppDaoImpl dao;
        synchronized (this) {
            if (this._taskDao == null) {
                this._taskDao = new AppDaoImpl(this);
            }
            dao = this._taskDao;
        }
        return dao;
    }

    @Override
    public final DatabaseHolder2 getUserDao() {
        if (this._userDao != null) {
            return this._userDao;
        }
        DatabaseHolder2 dao;
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new DatabaseHolder2(this);
            }
            dao = this._userDao;
        }
        return dao;
    }

    /**
     * Deletes every row of the fourteen tables. The true argument is Room's hasForeignKeys flag,
     * which makes Room turn foreign key enforcement off for the deletes so their order cannot trip
     * a constraint. Views are not listed since they hold no rows.
     */
    @Override
    public final void clearAllTables() {
        performClear(true, "sync_token", "sync_command", "membership", "collapsed_state", "alarm", "tag", "user", "group", "list",
                "heading", "task", "calendar", "event", "pending_attachment");
    }

    /**
     * The first map, empty here, would pair tables with shadow tables. The second lets observers
     * of a view hear about writes to its source tables: a write to task marks both list_view and
     * task_view as changed, while group_view and event_view stay quiet because their sets lack
     * task.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap<>(0);
        // view name to the tables it reads
        HashMap map1 = new HashMap<>(4);
        HashSet set = new HashSet<>(2);
        set.add("group");
        set.add("list");
        map1.put("group_view", set);
        HashSet set1 = new HashSet<>(3);
        set1.add("list");
        set1.add("group");
        set1.add("task");
        map1.put("list_view", set1);
        HashSet set2 = new HashSet<>(3);
        set2.add("task");
        set2.add("list");
        set2.add("heading");
        map1.put("task_view", set2);
        HashSet set3 = new HashSet<>(2);
        set3.add("event");
        set3.add("calendar");
        map1.put("event_view", set3);
        // These are the tables observers may watch, the same fourteen as in clearAllTables; keep
        // both lists in step when the schema gains or drops a table.
        return new InvalidationTracker(this, map, map1, "sync_token", "sync_command", "membership", "collapsed_state", "alarm", "tag",
                "user", "group", "list", "heading", "task", "calendar", "event", "pending_attachment");
    }

    /**
     * Returns a new helper on each call, bound to this database.
     */
    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new DatabaseMigrationHelper(this);
    }

    /**
     * The spec map Room passes in is not read. Each call builds a fresh list of three objects: a
     * ViewsMigration made with 113 and 114, and two MainViewModel objects made with 2 and 3.
     */
    @Override
    public final List getAutoMigrations(Map map) {
        ArrayList list = new ArrayList<>();
        list.add(new ViewsMigration(113, 114));
        list.add(new MainViewModel(2));
        list.add(new MainViewModel(3));
        return list;
    }

    /**
     * Empty, so Room expects no auto-migration spec instances from the database builder.
     */
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Room reads this as the type converters that must be supplied, per DAO class, when building
     * the database. Each of the thirteen DAO classes maps to the same shared empty list, so none
     * requires one. A DAO getter added later needs its own entry.
     */
    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        Class<DispatcherContext> c = DispatcherContext.class;
        List list = Collections.EMPTY_LIST;
        map.put(c, list);
        map.put(SyncDaoHolder.class, list);
        map.put(DatabaseHolder2.class, list);
        map.put(DatabaseHolder.class, list);
        map.put(PrileraDaoImpl.class, list);
        map.put(TagDaoHolder.class, list);
        map.put(DashboardCollapsedStateDao_Impl.class, list);
        map.put(ListDao.class, list);
        map.put(ListCollapsedStateDao_Impl.class, list);
        map.put(AppDaoImpl.class, list);
        map.put(StatusQueries.class, list);
        map.put(PendingAttachmentDaoHolder.class, list);
        map.put(CalendarSyncQueries.class, list);
        return map;
    }

    @Override
    public final SyncDaoHolder getGroupDao() {
        if (this._groupDao != null) {
            return this._groupDao;
        }
        SyncDaoHolder dao;
        synchronized (this) {
            if (this._groupDao == null) {
                this._groupDao = new SyncDaoHolder(this);
            }
            dao = this._groupDao;
        }
        return dao;
    }

    @Override
    public final PendingAttachmentDaoHolder getCollapsedStateDao() {
        if (this._collapsedStateDao != null) {
            return this._collapsedStateDao;
        }
        PendingAttachmentDaoHolder dao;
        synchronized (this) {
            if (this._collapsedStateDao == null) {
                this._collapsedStateDao = new PendingAttachmentDaoHolder(this);
            }
            dao = this._collapsedStateDao;
        }
        return dao;
    }

    @Override
    public final PrileraDaoImpl getMembershipDao() {
        if (this._membershipDao != null) {
            return this._membershipDao;
        }
        PrileraDaoImpl dao;
        synchronized (this) {
            if (this._membershipDao == null) {
                this._membershipDao = new PrileraDaoImpl(this);
            }
            dao = this._membershipDao;
        }
        return dao;
    }

    @Override
    public final StatusQueries getHeadingDao() {
        if (this._headingDao != null) {
            return this._headingDao;
        }
        StatusQueries dao;
        synchronized (this) {
            if (this._headingDao == null) {
                this._headingDao = new StatusQueries(this);
            }
            dao = this._headingDao;
        }
        return dao;
    }

    /**
     * Starts the invalidation tracker on a newly opened connection; DatabaseMigrationHelper, the
     * open delegate, calls it from onOpen because it is no subclass and can't reach the
     * protected call.
     */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
