/*
 * Groups suggestions under a name and two color strings, and reports through hasMoreSuggestions
 * whether any member weighs below 1.
 */
package io.dralatia.prilera.model;

import java.util.List;

/**
 * A model class to represent a group of suggestions.
 */
public final class XSuggestionGroup {

    private final long id;
    private final String name;
    private final String primaryColor;
    private final String secondaryColor;

    /**
     * Holds the list reference the caller passed in.
     */
    private final List<XSuggestion> suggestions;

    public XSuggestionGroup(long id, String name, String primaryColor, String secondaryColor, List<XSuggestion> suggestions) {
        this.id = id;
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.suggestions = suggestions;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public List<XSuggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Returns true at the first weight below 1f, e.g. weights 1.0 and 0.5 give true; an empty list
     * gives false, and the list must be non-null.
     */
    public boolean hasMoreSuggestions() {
        for (XSuggestion xSuggestion : suggestions) {
            if (xSuggestion.getWeight() < 1f) return true;
        }
        return false;
    }
}
