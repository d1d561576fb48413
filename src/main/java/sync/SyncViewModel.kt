package sync

import android.content.Context
import androidx.lifecycle.ViewModel
import com.prilera.core.worker.SyncWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import app.sync.SyncDao
import java.time.LocalDateTime

/**
 * Starts syncs with the server for the main screen. Work launched on [service] is cancelled when
 * the view model is cleared.
 */
class SyncViewModel(context: Context) : ViewModel() {

    val service = SyncService(context.applicationContext, CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))

    /** When the last sync with the server finished, from the sync token; empty without the DAO. */
    var syncedOn: Flow<LocalDateTime> = emptyFlow()
        private set

    /** [syncedOn], read when first asked for, so the DAO's flow is the one collected. */
    val statusLazy = lazy { syncedOn }

    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, syncDao: SyncDao) : this(context) {
        syncedOn = (syncDao.tokenFlow as Flow<LocalDateTime?>).filterNotNull()
    }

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
