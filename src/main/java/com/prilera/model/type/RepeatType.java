/*
 * Two repeat modes, PERIODICALLY and AFTER_COMPLETION; getEntries returns a value computed once
 * from values() at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum RepeatType {
    PERIODICALLY,
    AFTER_COMPLETION;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    RepeatType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
