/*
 * Six sync resource kinds, ALL followed by USER, GROUPS, LISTS, HEADINGS and TASKS; getEntries
 * returns a value computed once at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum SyncResourceType {
    ALL,
    USER,
    GROUPS,
    LISTS,
    HEADINGS,
    TASKS;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    SyncResourceType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
