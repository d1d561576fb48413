/*
 * Implements IconDatabase for Room with four tables, no views, no auto migrations or specs, and
 * one IconDaos created on first request and cached. The term table is tracked through its
 * term_content table. DatabaseMigrationHelper serves as the open delegate and starts the tracker
 * through initInvalidationTracker.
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

import app.dao.IconDaos;

public final class IconDatabase_Impl extends IconDatabase {
    public volatile IconDaos _iconDao;
    
    public IconDatabase_Impl() {
        super();
    }

    @Override
    public final void clearAllTables() {
        // false is Room's hasForeignKeys flag, so the rows are deleted without switching foreign
        // key checks off.
        performClear(false, "icon", "category", "category_icon", "term");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // table name to its content table
        HashMap map = new HashMap<>(1);
        // Room watches term through term_content, so observers of term hear about writes to
        // term_content.
        map.put("term", "term_content");
        // Empty because this schema has no views.
        HashMap map1 = new HashMap<>(0);
        return new InvalidationTracker(this, map, map1, "icon", "category", "category_icon", "term");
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
        map.put(IconDaos.class, Collections.EMPTY_LIST);
        return map;
    }

    /**
     * A second null check inside synchronized(this) keeps two first callers from building separate
     * IconDaos; afterwards the unlocked check returns the cached one.
     */
    @Override
    public final IconDaos getIconDao() {
        if (this._iconDao != null) {
            return this._iconDao;
        }
        IconDaos dao;
        synchronized (this) {
            if (this._iconDao == null) {
                this._iconDao = new IconDaos(this);
            }
            dao = this._iconDao;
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
