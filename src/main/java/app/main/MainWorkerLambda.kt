/*
 * Enqueue a sync or an alarm job with the fragment's context. The Int argument is ignored, so
 * every invocation enqueues again.
 */
package app.main

import com.prilera.core.component.main.MainFragment
import com.prilera.core.worker.AlarmWorker
import com.prilera.core.worker.SyncWorker

class MainEnqueueSyncLambda(private val fragment: MainFragment): suspend (Int) -> Unit {
    override suspend fun invoke(p1: Int) {
        SyncWorker.enqueueSync(fragment.requireContext())
    }
}

class MainEnqueueAlarmLambda(private val fragment: MainFragment): suspend (Int) -> Unit {
    override suspend fun invoke(p1: Int) {
        AlarmWorker.enqueue(fragment.requireContext())
    }
}
