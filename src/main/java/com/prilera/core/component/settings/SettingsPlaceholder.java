/*
 * Empty final class with no members, holding no state or behaviour.
 */
package com.prilera.core.component.settings;

public final class SettingsPlaceholder {

}
