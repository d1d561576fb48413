/*
 * Holds a language and suggestion groups; nothing here assigns them, so an instance built with the
 * default constructor returns null from both getters.
 */
package io.dralatia.prilera.model;

import java.util.List;

/**
 * A model class to represent suggestions.
 */
public final class XSuggestions {

    private String language;
    private List<XSuggestionGroup> groups;

    public List<XSuggestionGroup> getGroups() {
        return groups;
    }

    public String getLanguage() {
        return language;
    }
}
