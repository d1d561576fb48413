/*
 * Describes one section of a list, identified by a type constant and an id, with a title, an
 * optional Bundle of extra data and a mutable item count. Equality and hashing use only type and
 * id, so equal sections may differ in title, meta and count.
 */
package io.dralatia.prilera.model;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A class representing a section in a list (e.g. pinned, today, etc.)
 */
public final class XSection {

    @SectionType
    private final int type;
    private final long id;
    private final String title;
    private final Bundle meta;
    /**
     * No factory sets this; it starts at 0, grows only through incrementCount, and equals ignores
     * it.
     */
    private int count;

    private XSection(@SectionType int type, long id, String title, Bundle meta) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.meta = meta;
    }

    public static XSection of(@SectionType int type, long id, String title) {
        return new XSection(type, id, title, null);
    }

    public static XSection of(@SectionType int type, long id, String title, Bundle meta) {
        return new XSection(type, id, title, meta);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof XSection)) return false;
        XSection that = (XSection) object;
        return that.type == this.type && that.id == this.id;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public Bundle getMeta() {
        return meta;
    }

    public String getTitle() {
        return title;
    }

    @SectionType
    public int getType() {
        return type;
    }

    /**
     * Uses the low 32 bits of id; equal sections share an id and so a hash, while sections of
     * different type with the same id collide and equals tells them apart.
     */
    @Override
    public int hashCode() {
        return (int) id;
    }

    public void incrementCount() {
        this.count++;
    }

    @Override
    public String toString() {
        return String.format("XSection[id=%s,ty=%s,ti=%s]", id, type, title);
    }

    /**
     * Marker kept in class files but not at runtime, placed on int type values; it lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SectionType {
    }

    /**
     * The type values run from 1 to 19 with no repeats; DONE is 2 and TASKS is 3, against the
     * order of declaration.
     */
    public static final int TYPE_PINNED = 1;
    public static final int TYPE_TASKS = 3;
    public static final int TYPE_DONE = 2;
    public static final int TYPE_PRIORITY_DO = 4;
    public static final int TYPE_PRIORITY_PLAN = 5;
    public static final int TYPE_PRIORITY_DELEGATE = 6;
    public static final int TYPE_PRIORITY_LATER = 7;
    public static final int TYPE_ALL_DAY = 8;
    public static final int TYPE_TIME = 9;
    public static final int TYPE_PAST = 10;
    public static final int TYPE_YESTERDAY = 11;
    public static final int TYPE_TODAY = 12;
    public static final int TYPE_TOMORROW = 13;
    public static final int TYPE_UPCOMING = 14;
    public static final int TYPE_FUTURE = 15;
    public static final int TYPE_WHEN_ARRIVING = 16;
    public static final int TYPE_WHEN_LEAVING = 17;
    public static final int TYPE_UNPLANNED = 18;
    public static final int TYPE_DATE = 19;
}
