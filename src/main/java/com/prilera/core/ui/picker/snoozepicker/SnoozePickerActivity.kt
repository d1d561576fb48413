/*
 * Builds the snooze picker screen: the XAlarm passed in the launching intent under "alarm" is read
 * once and handed unchanged to a new SnoozePickerFragment through its arguments bundle.
 */
package com.prilera.core.ui.picker.snoozepicker

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import base.SingleFragmentActivity
import com.prilera.model.XAlarm
import logging.Logger

class SnoozePickerActivity : SingleFragmentActivity() {

    override fun createFragment(intent: Intent): Fragment {
        // The trailing non-null assertion makes a missing or null "alarm" extra throw, so callers
        // must always supply it.
        val alarm = (
            when {
                // The typed lookup runs only on releases above TIRAMISU; older releases use the
                // deprecated untyped call.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ->
                    try {
                        intent.getParcelableExtra("alarm", XAlarm::class.java)
                    } catch (e: NullPointerException) {
                        // The typed lookup can throw; fall back to the untyped one
                        val log = Logger.tree
                        log.prepare()
                        log.e(e, "Error extracting parcelable")
                        intent.getParcelableExtra<XAlarm>("alarm")
                    }
                else -> intent.getParcelableExtra<XAlarm>("alarm")
            }
            )!!
        return SnoozePickerFragment().apply {
            arguments = Bundle().apply { putParcelable("alarm", alarm) }
        }
    }

    companion object
}
