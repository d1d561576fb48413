/*
 * Twenty-six sync command kinds: a user settings update; create, update and delete for groups,
 * lists, headings and tasks; further list and task commands such as move, do-date and status; and
 * four UPDATE_ combinations. getEntries returns a value computed once from values() at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum SyncCommandType {
    USER_SETTINGS_UPDATE,
    GROUP_CREATE,
    GROUP_UPDATE,
    GROUP_DELETE,
    LIST_CREATE,
    LIST_UPDATE,
    LIST_DELETE,
    LIST_MOVE,
    LIST_DO_DATE,
    LIST_STATUS,
    LIST_VIEW_AS,
    LIST_SORT_BY,
    LIST_LOGGED_ITEMS,
    HEADING_CREATE,
    HEADING_UPDATE,
    HEADING_DELETE,
    TASK_CREATE,
    TASK_UPDATE,
    TASK_DELETE,
    TASK_MOVE,
    TASK_DO_DATE,
    TASK_STATUS,
    UPDATE_GROUPS_LISTS,
    UPDATE_HEADINGS_TASKS,
    UPDATE_LISTS_TASKS,
    UPDATE_TASKS;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    SyncCommandType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
