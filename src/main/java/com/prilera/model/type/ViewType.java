/*
 * Six view choices, DASHBOARD, INBOX, TODAY, UPCOMING, LOGBOOK and TASKS; getEntries returns a
 * value computed once at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum ViewType {
    DASHBOARD,
    INBOX,
    TODAY,
    UPCOMING,
    LOGBOOK,
    TASKS;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    ViewType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
