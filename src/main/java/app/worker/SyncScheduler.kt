package app.worker

import android.content.Context
import com.prilera.core.worker.SyncWorker

/** Queues a sync of the local changes, as SyncWorker's own enqueueSync does. */
object SyncScheduler {
    fun enqueueSync(worker: SyncWorker.Companion, context: Context) {
        worker.enqueueSync(context)
    }
}
