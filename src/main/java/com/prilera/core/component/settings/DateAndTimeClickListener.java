/*
 * Dispatches clicks on the date and time settings rows to static handlers in
 * SettingsDateAndTimeFragment, picking the handler from an action code set at construction.
 */
package com.prilera.core.component.settings;

import android.view.View;

public final class DateAndTimeClickListener
        implements View.OnClickListener {

    public final SettingsDateAndTimeFragment fragment;
    public final int action;

    public DateAndTimeClickListener(SettingsDateAndTimeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 0 to 6 cover date format, time format, first day of week, all day, morning,
        // afternoon and evening. Any other value goes to the night handler, so an unexpected code
        // still triggers a handler.
        switch (action) {
            case 0: SettingsDateAndTimeFragment.handleDateFormatClick(fragment, view); break;
            case 1: SettingsDateAndTimeFragment.handleTimeFormatClick(fragment, view); break;
            case 2: SettingsDateAndTimeFragment.handleFirstDayOfWeekClick(fragment, view); break;
            case 3: SettingsDateAndTimeFragment.handleAllDayClick(fragment, view); break;
            case 4: SettingsDateAndTimeFragment.handleMorningTimeClick(fragment, view); break;
            case 5: SettingsDateAndTimeFragment.handleAfternoonClick(fragment, view); break;
            case 6: SettingsDateAndTimeFragment.handleEveningClick(fragment, view); break;
            default: SettingsDateAndTimeFragment.handleNightClick(fragment, view); break;
        }
    }
}
