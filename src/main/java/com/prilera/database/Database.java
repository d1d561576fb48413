/*
 * Defines the main database as an abstract base with thirteen DAO accessors, each returning a
 * different DAO type, plus a static slot for one shared instance and a static companion object.
 * Database_Impl implements every accessor, building each DAO lazily, and supplies the Room setup
 * hooks.
 */
package com.prilera.database;

import P0.y_2;

import app.dao.AppDaoImpl;
import app.dao.CalendarSyncQueries;
import app.dao.DashboardCollapsedStateDao_Impl;
import app.dao.DatabaseHolder;
import app.dao.DatabaseHolder2;
import app.dao.DatabaseProvider;
import app.dao.DispatcherContext;
import app.dao.ListCollapsedStateDao_Impl;
import app.dao.ListDao;
import app.dao.PrileraDaoImpl;
import app.dao.PendingAttachmentDaoHolder;
import app.dao.StatusQueries;
import app.dao.SyncDaoHolder;
import app.dao.TagDaoHolder;

public abstract class Database extends y_2 {

    /**
     * Volatile so an instance stored by one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile Database instance;
    public static final DatabaseProvider Companion = new DatabaseProvider();

    public abstract DispatcherContext getSyncTokenDao();

    public abstract SyncDaoHolder getGroupDao();

    public abstract DatabaseHolder2 getUserDao();

    public abstract DatabaseHolder getListDao();

    public abstract PrileraDaoImpl getMembershipDao();

    public abstract TagDaoHolder getTagDao();

    public abstract DashboardCollapsedStateDao_Impl getAlarmDao();

    public abstract ListDao getEventDao();

    public abstract ListCollapsedStateDao_Impl getCalendarDao();

    public abstract AppDaoImpl getTaskDao();

    public abstract StatusQueries getHeadingDao();

    public abstract PendingAttachmentDaoHolder getCollapsedStateDao();

    public abstract CalendarSyncQueries getPendingAttachmentDao();
}
