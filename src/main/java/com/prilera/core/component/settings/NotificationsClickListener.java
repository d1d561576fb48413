/*
 * Routes clicks on the notifications rows to static handlers in SettingsNotificationsFragment,
 * chosen by an action code fixed at construction.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class NotificationsClickListener
        implements View.OnClickListener {

    public final SettingsNotificationsFragment fragment;
    public final int action;

    public NotificationsClickListener(SettingsNotificationsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 and 3 toggle switches, 1 and 2 open the app and channel settings, and any code
        // above 2 or below 0 toggles read aloud.
        switch (action) {
            case 0: SettingsNotificationsFragment.toggleRemindersSwitch(fragment, view); break;
            case 1: SettingsNotificationsFragment.onAppSettingsClick(fragment, view); break;
            case 2: SettingsNotificationsFragment.onChannelSettingsClick(fragment, view); break;
            default: SettingsNotificationsFragment.toggleReadAloudSwitch(fragment, view); break;
        }
    }
}
