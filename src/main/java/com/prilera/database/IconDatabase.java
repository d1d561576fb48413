/*
 * Declares the icon database: one DAO accessor, a static slot for a shared instance and a
 * companion object.
 */
package com.prilera.database;

import P0.y_2;

import app.dao.IconDaos;
import app.dao.IconDatabaseHolder;

public abstract class IconDatabase extends y_2 {

    public static volatile IconDatabase instance;
    public static final IconDatabaseHolder Companion = new IconDatabaseHolder();

    public abstract IconDaos getIconDao();
}
