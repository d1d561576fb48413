package sync

import android.content.Context
import androidx.lifecycle.ViewModel
import com.prilera.core.worker.SyncWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Starts syncs with the server for the main screen. Work launched on [service] is cancelled when
 * the view model is cleared.
 */
class SyncViewModel(context: Context) : ViewModel() {

    val service = SyncService(context.applicationContext, CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))

    override fun onCleared() {
        service.cancel()
    }

    class SyncService(private val context: Context, scope: CoroutineScope) : CoroutineScope by scope {
        /** Queues a sync with the server. */
        suspend fun sync() {
            SyncWorker.enqueueSync(context)
        }
    }
}
