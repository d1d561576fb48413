/*
 * Four sizes, S12 to S24 in ascending declared order; getEntries returns a value computed once
 * from values() at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum SizeType {
    S12,
    S14,
    S20,
    S24;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    SizeType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
