/*
 * Maps clicks on the integrations rows to the Google, Facebook, Microsoft or calendar handler of
 * SettingsIntegrationsFragment, using an action code fixed at construction.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class IntegrationsClickListener
        implements View.OnClickListener {

    public final SettingsIntegrationsFragment fragment;
    public final int action;

    public IntegrationsClickListener(SettingsIntegrationsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 2 select the account rows; anything else, such as 3 or -1, is handled as the
        // calendar row.
        switch (action) {
            case 0: SettingsIntegrationsFragment.onGoogleRowClick(fragment, view); break;
            case 1: SettingsIntegrationsFragment.onFacebookRowClick(fragment, view); break;
            case 2: SettingsIntegrationsFragment.onMicrosoftRowClick(fragment, view); break;
            default: SettingsIntegrationsFragment.onCalendarRowClick(fragment, view); break;
        }
    }
}
