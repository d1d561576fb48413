/*
 * Sends switch changes on the integrations screen to one of two static fragment handlers, chosen
 * by an action code fixed at construction.
 */
package com.prilera.core.component.settings;

import android.widget.CompoundButton;

public final class IntegrationsCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SettingsIntegrationsFragment fragment;
    public final int action;

    public IntegrationsCheckedListener(SettingsIntegrationsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only code 0 reaches the link handler; every other code, not just 1, is treated as the
        // Google Calendar toggle.
        switch (action) {
            case 0: SettingsIntegrationsFragment.onLinkToggled(fragment, buttonView, isChecked); break;
            default: SettingsIntegrationsFragment.onGoogleCalendarToggled(fragment, buttonView, isChecked); break;
        }
    }
}
