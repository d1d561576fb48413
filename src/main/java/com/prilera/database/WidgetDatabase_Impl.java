/*
 * Implements WidgetDatabase for Room around a single widget table, with no views, no shadow
 * tables, no auto migrations or specs, and one WidgetDaos built on first request and cached.
 * DatabaseMigrationHelper is the open delegate and starts the tracker through
 * initInvalidationTracker.
 */
package com.prilera.database;

import androidx.room.RoomOpenDelegate;

import androidx.room.InvalidationTracker;

import app.billing.DatabaseMigrationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.WidgetDaos;

public final class WidgetDatabase_Impl extends WidgetDatabase {
    public volatile WidgetDaos _widgetDao;
    
    public WidgetDatabase_Impl() {
        super();
    }

    @Override
    public final void clearAllTables() {
        // false is Room's hasForeignKeys flag, so widget rows are deleted without turning foreign
        // key checks off.
        performClear(false, "widget");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap<>(0);
        HashMap map1 = new HashMap<>(0);
        // widget is the only table observers can watch; both maps stay empty because there are no
        // shadow tables or views.
        return new InvalidationTracker(this, map, map1, "widget");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new DatabaseMigrationHelper(this);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(WidgetDaos.class, Collections.EMPTY_LIST);
        return map;
    }

    /**
     * Checked again inside synchronized(this) so racing first calls share one WidgetDaos; later
     * calls return it without locking.
     */
    @Override
    public final WidgetDaos getWidgetDao() {
        if (this._widgetDao != null) {
            return this._widgetDao;
        }
        WidgetDaos dao;
        synchronized (this) {
            if (this._widgetDao == null) {
                this._widgetDao = new WidgetDaos(this);
            }
            dao = this._widgetDao;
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
