/*
 * Delivers a time chosen in a TimePickerDialog to the fragment's matching setter, passing the
 * picker, the 0 to 23 hour and the minute unchanged.
 */
package com.prilera.core.component.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    
    public final SettingsDateAndTimeFragment fragment;
    public final int action;
    
    public DateTimeSetListener(SettingsDateAndTimeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }
    
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The order differs from the click listener: here codes 0 to 3 are morning, afternoon,
        // evening and night, and any other code means all day. For example, code 4 reaches
        // onAllDayTimeSet.
        switch (action) {
            case 0: SettingsDateAndTimeFragment.onMorningTimeSet(fragment, timePicker, hourOfDay, minute); break;
            case 1: SettingsDateAndTimeFragment.onAfternoonTimeSet(fragment, timePicker, hourOfDay, minute); break;
            case 2: SettingsDateAndTimeFragment.onEveningTimeSet(fragment, timePicker, hourOfDay, minute); break;
            case 3: SettingsDateAndTimeFragment.onNightTimeSet(fragment, timePicker, hourOfDay, minute); break;
            default: SettingsDateAndTimeFragment.onAllDayTimeSet(fragment, timePicker, hourOfDay, minute); break;
        }
    }
}
