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

import app.dao.IconDaos;

/**
 * Concrete store whose single DAO is created lazily, using the same double-checked locking as
 * Database_Impl.
 */
public final class IconDatabase_Impl extends IconDatabase {
    public volatile IconDaos _iconDao;
    
    public IconDatabase_Impl() {
        super();
    }

    @Override
    public final void d() {
        // These four table names must match the list passed in e().
        s(false, "icon", "category", "category_icon", "term");
    }

    @Override
    public final i_2 e() {
        // table name to its content table
        HashMap map = new HashMap<>(1);
        map.put("term", "term_content");
        // Empty, since this database has no view-to-table entries.
        HashMap map1 = new HashMap<>(0);
        return new i_2(this, map, map1, "icon", "category", "category_icon", "term");
    }

    @Override
    public final M_2 f() {
        return new DatabaseMigrationHelper(this);
    }

    @Override
    public final List h(LinkedHashMap map) {
        // No entries: an empty mutable list is returned on every call.
        return new ArrayList<>();
    }

    @Override
    public final Set l() {
        return new HashSet<>();
    }

    @Override
    public final Map m() {
        HashMap map = new HashMap<>();
        map.put(IconDaos.class, Collections.EMPTY_LIST);
        return map;
    }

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
}
