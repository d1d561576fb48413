/*
 * Enumerates three actions, COMPLETE, SCHEDULE and SNOOZE; getEntries returns a value computed
 * once from values() at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum ActionType {
    COMPLETE,
    SCHEDULE,
    SNOOZE;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    ActionType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
