package app.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.di3.WorkerCreator
import app.analytics.AuthAnalytics
import app.network.Connectivity
import app.sync.SyncDao
import com.prilera.core.worker.AttachmentUploaderWorker
import com.prilera.core.worker.SyncWorker
import dagger.internal.Provider
import org.greenrobot.eventbus.EventBus

/**
 * The creator of a worker, by id: 0 the attachment uploader (session, event bus, attachment
 * service, task service), any other id the sync worker (event bus, analytics, sync repository; the
 * first provider is not read). The providers are read each time a worker is created, and each
 * must yield the type of the constructor parameter it fills, or the cast fails then.
 */
class ProviderSwitch(
    val p1: Provider<*>,
    val p2: Provider<*>,
    val p3: Provider<*>,
    val p4: Provider<*>,
    val id: Int,
) : WorkerCreator {

    override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker =
        when (id) {
            0 -> AttachmentUploaderWorker(context, params, p1.value(), p2.value(), p3.value(), p4.value())
            else -> SyncWorker(context, params, p2.value<EventBus>(), p3.value<AuthAnalytics>(), Connectivity(context), p4.value<SyncDao>())
        }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Provider<*>.value(): T = get() as T
}
