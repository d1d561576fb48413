/*
 * Three icon styles, each carrying a short string id that getId returns: BRANDS has fab, LIGHT has
 * fal and SOLID has fas. getEntries returns one Kotlin EnumEntries list made once from values(),
 * and Companion holds a static IconStyleTypeCompanion.
 */
package com.prilera.model.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import model.IconStyleTypeCompanion;

@Keep
public enum IconStyleType {
    BRANDS("fab"),
    LIGHT("fal"),
    SOLID("fas");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final IconStyleTypeCompanion Companion = new IconStyleTypeCompanion();
    private final String id;
    
    IconStyleType(String id) {
        this.id = id;
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
    
    public final String getId() {
        return id;
    }
}
