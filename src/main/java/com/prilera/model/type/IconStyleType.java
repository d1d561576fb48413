package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

import model.IconStyleTypeCompanion;

@Keep
public enum IconStyleType {
    BRANDS("fab"),
    LIGHT("fal"),
    SOLID("fas");

    private static final a_2 $ENTRIES = b_2.l(values());
    public static final IconStyleTypeCompanion Companion = new IconStyleTypeCompanion();
    /**
     * Fixed for each constant by the constructor and never changed; the three ids are distinct.
     */
    private final String id;
    
    IconStyleType(String id) {
        this.id = id;
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
    
    public final String getId() {
        return id;
    }
}
