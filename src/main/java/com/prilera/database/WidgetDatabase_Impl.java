package com.prilera.database;

import O0.M_2;

import P0.i_2;

import app.billing.DatabaseMigrationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.WidgetDaos;

/**
 * Concrete store with one table, widget, and one lazily created DAO guarded by double-checked
 * locking.
 */
public final class WidgetDatabase_Impl extends WidgetDatabase {
    public volatile WidgetDaos _widgetDao;
    
    public WidgetDatabase_Impl() {
        super();
    }

    @Override
    public final void d() {
        // Must name the same single table as the one passed in e().
        s(false, "widget");
    }

    @Override
    public final i_2 e() {
        // Both maps are empty: this database has no table pairs and no view entries.
        HashMap map = new HashMap<>(0);
        HashMap map1 = new HashMap<>(0);
        return new i_2(this, map, map1, "widget");
    }

    @Override
    public final M_2 f() {
        return new DatabaseMigrationHelper(this);
    }

    @Override
    public final List h(LinkedHashMap map) {
        // An empty mutable list, rebuilt on each call.
        return new ArrayList<>();
    }

    @Override
    public final Set l() {
        return new HashSet<>();
    }

    @Override
    public final Map m() {
        HashMap map = new HashMap<>();
        map.put(WidgetDaos.class, Collections.EMPTY_LIST);
        return map;
    }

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
}
