/*
 * Links each settings row to the fragment's matching method, using the integer fixed when
 * onCreateView sets that row's click listener.
 */
package io.dralatia.prilera.ui

import android.view.View

// Dispatches a settings row click to the toggle selected by index
class ToggleClickListener(private val index: Int, private val fragment: SettingsDatesAndTimesFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The numbers must match those passed in onCreateView, from 0 for date format to 6 for
        // evening time; any other index makes a click do nothing.
        when (index) {
            0 -> fragment.toggleDateFormat()
            1 -> fragment.toggleTimeFormat()
            2 -> fragment.toggleFirstDayOfWeek()
            3 -> fragment.toggleAllDayTasksTime()
            4 -> fragment.toggleMorningTime()
            5 -> fragment.toggleAfternoonTime()
            6 -> fragment.toggleEveningTime()
        }
    }
}
