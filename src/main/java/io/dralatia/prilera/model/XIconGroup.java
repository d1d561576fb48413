/*
 * Named group of XIcon items, whose list and name are exposed through getters with no setters.
 */
package io.dralatia.prilera.model;

import com.prilera.model.XIcon;

import java.util.List;

public final class XIconGroup {
    private List<XIcon> icons;
    private String name;

    public List<XIcon> getIcons() {
        return icons;
    }

    public String getName() {
        return name;
    }
}
