/*
 * Declares the widget database: one DAO accessor, a static slot for a shared instance, and a
 * companion object.
 */
package com.prilera.database;

import P0.y_2;

import app.dao.WidgetDatabaseCompanion;
import app.dao.WidgetDaos;

public abstract class WidgetDatabase extends y_2 {

    public static volatile WidgetDatabase instance;
    public static final WidgetDatabaseCompanion Companion = new WidgetDatabaseCompanion();

    public abstract WidgetDaos getWidgetDao();
}
