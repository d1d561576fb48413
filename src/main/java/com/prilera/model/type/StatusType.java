/*
 * Five statuses: PENDING, COMPLETED, CANCELED, PAUSED and WAITING; getEntries returns a value
 * computed once at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum StatusType {
    PENDING,
    COMPLETED,
    CANCELED,
    PAUSED,
    WAITING;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    StatusType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
