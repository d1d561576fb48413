/*
 * Creates either an alarm worker or a device worker from three untyped providers, chosen by a
 * fixed selector. What each provider must supply depends on that selector.
 */
package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.alarms.AlarmNotifier
import app.device.DeviceRegistry
import app.di3.WorkerCreator
import org.greenrobot.eventbus.EventBus
import app.repository.AlarmRepository
import app.session.SessionState
import com.prilera.core.worker.AlarmWorker
import com.prilera.core.worker.DeviceWorker
import javax.inject.Provider

class AppWorkerFactory(
    private val currentState: Provider<*>,
    private val p2: Provider<*>,
    private val p3: Provider<*>,
    private val v: Int,
) : WorkerCreator {
    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker {
        // Selector 0 expects session, alarm repository and notifier providers. Any other value
        // builds a DeviceWorker and expects session, event bus and device registry providers. A
        // provider of the wrong type throws ClassCastException when the worker is created.
        return when (v) {
            0 -> AlarmWorker(
                appContext,
                params,
                currentState.get() as SessionState,
                p2.get() as AlarmRepository,
                p3.get() as AlarmNotifier,
            )
            else -> DeviceWorker(
                appContext,
                params,
                currentState.get() as SessionState,
                p2.get() as EventBus,
                p3.get() as DeviceRegistry,
            )
        }
    }
}
