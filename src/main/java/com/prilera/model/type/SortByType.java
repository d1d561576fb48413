/*
 * Seven sort choices: DEFAULT, then ascending and descending pairs for date, parent and name;
 * getEntries returns a value computed once at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum SortByType {
    DEFAULT,
    DATE_ASC,
    DATE_DESC,
    PARENT_ASC,
    PARENT_DESC,
    NAME_ASC,
    NAME_DESC;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    SortByType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
