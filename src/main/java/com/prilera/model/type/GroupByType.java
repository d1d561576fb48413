package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum GroupByType {
    /**
     * DEFAULT has ordinal 0; appending after NAME leaves the existing ordinals unchanged.
     */
    DEFAULT,
    DATE,
    PARENT,
    NAME;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    GroupByType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
