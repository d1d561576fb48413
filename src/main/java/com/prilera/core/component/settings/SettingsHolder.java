package com.prilera.core.component.settings;

/**
 * Carries exactly one Setting value in a final field.
 */
public final class SettingsHolder {

    public final Setting settings;

    public SettingsHolder(Setting settings) {
        this.settings = settings;
    }
}
