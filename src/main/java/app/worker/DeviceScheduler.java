/*
 * Schedules DeviceWorker as a one-time job under the unique name "device-worker". The device id
 * and action string are its input, it needs a connected network, and it starts after a two-minute
 * delay.
 */
package app.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.prilera.core.worker.DeviceWorker;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class DeviceScheduler {
    public static void enqueue(Context context, String deviceId, DeviceAction code) {
        Constraints constrains = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("device-id", deviceId);
        // The action is stored as its toString() form, so the worker receives a String, not the
        // enum.
        values.put("action", code.toString());
        Data input = new Data.Builder().putAll(values).build();
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest.Builder helper = new OneTimeWorkRequest.Builder(DeviceWorker.class);
        helper.setConstraints(constrains);
        // The input must be set before build() makes the request.
        helper.setInputData(input);
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // The delay counts from when the request is enqueued.
        helper.setInitialDelay(2L, timeUnit);
        // REPLACE cancels any pending or running "device-worker" job, so two calls one minute
        // apart run only the second, two minutes after it.
        workManager.enqueueUniqueWork("device-worker", ExistingWorkPolicy.REPLACE, helper.build());
    }
}
