package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum MembershipRepeatType {
    /**
     * values() returns MONTHLY, YEARLY and BI_YEARLY in that order, with ordinals 0 to 2.
     */
    MONTHLY,
    YEARLY,
    BI_YEARLY;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    MembershipRepeatType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
