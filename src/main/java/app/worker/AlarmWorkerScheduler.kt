/*
 * Queues one run of the alarm worker under a unique name. REPLACE cancels any pending or running
 * run of that name, so only the newest request proceeds.
 */
package app.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.prilera.core.worker.AlarmWorker

object AlarmWorkerScheduler {
    fun enqueue(context: Context) {
        val work = OneTimeWorkRequest.Builder(AlarmWorker::class.java).build()
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork("alarm-worker", ExistingWorkPolicy.REPLACE, work)
    }
}
