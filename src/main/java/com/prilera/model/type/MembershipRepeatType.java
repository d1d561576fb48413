/*
 * Three membership repeat periods, MONTHLY, YEARLY and BI_YEARLY; getEntries returns one Kotlin
 * EnumEntries list created once from values() at class load.
 */
package com.prilera.model.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

@Keep
public enum MembershipRepeatType {
    MONTHLY,
    YEARLY,
    BI_YEARLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    MembershipRepeatType() {
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
