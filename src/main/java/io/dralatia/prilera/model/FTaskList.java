/*
 * Read-only model of a task list, marked @h, holding an id, title, color, icon id, source and a
 * long position. Its fields are package-private and have getters but no setters.
 */
package io.dralatia.prilera.model;

import com.google.firebase.database.h;

@h
public final class FTaskList implements FSource {
    String id;
    String title;
    int color;
    String iconId;
    String source;
    long position;

    public int getColor() {
        return color;
    }

    public String getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }
}
