/*
 * Enumerates three icon styles, each holding the short string id given to its constructor and
 * returned unchanged by getId().
 */
package com.prilera.model;

import androidx.annotation.Keep;

import internal.DefaultConstructorMarker;

@Keep
public enum XIconStyle {
    BRANDS("fab"),
    LIGHT("fal"),
    SOLID("fas");

    public static final XIconStyle.Companion Companion = new XIconStyle.Companion(null);
    private final String id;

    private XIconStyle(String id) {
        this.id = id;
    }
    public final String getId() {
        return this.id;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
