/*
 * Enqueues AlarmWorker again once the device finishes booting; a broadcast with any other action
 * does nothing.
 */
package com.prilera.core.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prilera.core.worker.AlarmWorker

class AlarmBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            AlarmWorker.enqueue(context)
        }
    }
}
