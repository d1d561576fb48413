/*
 * Language-tagged list of icon groups, readable only through its two getters.
 */
package io.dralatia.prilera.model;

import java.util.List;

public final class XIcons {
    private List<XIconGroup> groups;
    private String language;

    public List<XIconGroup> getGroups() {
        return groups;
    }

    public String getLanguage() {
        return language;
    }
}
