/*
 * Reacts to the device finishing boot by scheduling alarm work again, passing the receiving
 * context to the worker companion's schedule call.
 */
package com.prilera.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilera.worker.AlarmWorker;

import kotlinutil.KotlinIntrinsics;

import alarmworker.AlarmWorkerCompanion;

public final class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        KotlinIntrinsics.checkNotNullParameter(intent, "intent");
        // Any other broadcast action falls through, and nothing is scheduled.
        if (KotlinIntrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
            AlarmWorker.Companion.getClass();
            AlarmWorkerCompanion.schedule(context);
        }
    }
}
