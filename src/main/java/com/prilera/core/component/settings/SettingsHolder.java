package com.prilera.core.component.settings;

/**
 * Carries exactly one SettingsState2 value in a final field.
 */
public final class SettingsHolder {

    public final SettingsState2 settings;

    public SettingsHolder(SettingsState2 settings) {
        this.settings = settings;
    }
}
