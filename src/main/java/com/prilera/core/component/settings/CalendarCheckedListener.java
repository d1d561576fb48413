/*
 * Forwards a change on a calendar's switch to the fragment, pairing the new checked state with the
 * XCalendar bound at construction, so each calendar needs its own instance.
 */
package com.prilera.core.component.settings;

import android.widget.CompoundButton;

import com.prilera.model.XCalendar;

public final class CalendarCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SettingsIntegrationsFragment fragment;
    public final XCalendar calendar;

    public CalendarCheckedListener(SettingsIntegrationsFragment fragment, XCalendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setCalendarEnabled(calendar, isChecked);
    }
}
