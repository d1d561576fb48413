/*
 * Four times of day, MORNING through NIGHT in that declared order; getEntries returns a value
 * computed once from values() at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum FlexibleTimeType {
    MORNING,
    AFTERNOON,
    EVENING,
    NIGHT;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    FlexibleTimeType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
