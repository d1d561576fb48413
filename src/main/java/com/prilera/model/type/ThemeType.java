/*
 * Two themes, LIGHT and DARK; getEntries returns a value computed once from values() at class
 * load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum ThemeType {
    LIGHT,
    DARK;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    ThemeType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
