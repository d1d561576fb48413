/*
 * Sends switch changes on the notifications screen to the reminders or read-aloud handler, passing
 * the button and its new state.
 */
package com.prilera.core.component.settings;

import android.widget.CompoundButton;

public final class NotificationsCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SettingsNotificationsFragment fragment;
    public final int action;

    public NotificationsCheckedListener(SettingsNotificationsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only code 0 means reminders; every other value is treated as the read-aloud switch.
        switch (action) {
            case 0: SettingsNotificationsFragment.onRemindersChanged(fragment, buttonView, isChecked); break;
            default: SettingsNotificationsFragment.onReadAloudChanged(fragment, buttonView, isChecked); break;
        }
    }
}
