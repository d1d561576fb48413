/*
 * Hosts the snooze picker. The alarm from the launching intent is copied into the fragment's
 * arguments under the same "alarm" key.
 */
package com.prilera.ui.picker.snoozepicker

import app.activity.BaseActivity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prilera.model.XAlarm

class SnoozePickerActivity : BaseActivity() {

    override fun createFragment(intent: Intent): Fragment {
        // Throws a null-pointer exception when the intent carries no alarm.
        val alarm = intent.getParcelableExtra<XAlarm>("alarm")!!
        val fragment = SnoozePickerFragment()
        fragment.arguments =
            Bundle().apply {
                putParcelable("alarm", alarm)
            }
        return fragment
    }

    companion object
}
