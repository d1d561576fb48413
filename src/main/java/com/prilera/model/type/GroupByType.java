/*
 * Four grouping choices, DEFAULT, DATE, PARENT and NAME; getEntries returns one Kotlin EnumEntries
 * list, created once from values() when the class loads.
 */
package com.prilera.model.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

@Keep
public enum GroupByType {
    DEFAULT,
    DATE,
    PARENT,
    NAME;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    GroupByType() {
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
