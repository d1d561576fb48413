/*
 * Schedules AttachmentUploaderWorker as a one-time job under the unique name
 * "attachment-uploader-worker". It runs only with a connected network and a battery that is not
 * low.
 */
package app.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.prilera.core.worker.AttachmentUploaderWorker;

public final class AttachmentUploadScheduler {
    public static void enqueue(Context context) {
        // The constraints must be attached before build() makes the request.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest.Builder helper = new OneTimeWorkRequest.Builder(AttachmentUploaderWorker.class);
        helper.setConstraints(constraints);
        // APPEND_OR_REPLACE chains this request after pending work of the same name; if that work
        // failed or was cancelled, a new chain starts with this request.
        workManager.enqueueUniqueWork("attachment-uploader-worker", ExistingWorkPolicy.APPEND_OR_REPLACE, helper.build());
    }
}
