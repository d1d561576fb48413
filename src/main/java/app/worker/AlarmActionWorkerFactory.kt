/*
 * Builds an AlarmActionWorker for WorkManager, fetching each dependency from its provider at the
 * moment the worker is created. Holding providers instead of instances delays building those
 * objects until a worker is actually requested.
 */
package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.di3.WorkerCreator
import app.alarms.AlarmNotifier
import app.home.PopService
import app.json.JsonCodec
import app.repository.AlarmRepository
import app.repository.ListService
import app.repository.TaskService
import app.session.SessionState
import com.prilera.core.worker.AlarmActionWorker
import javax.inject.Provider

class AlarmActionWorkerFactory(
    private val json: Provider<JsonCodec>,
    private val popService: Provider<PopService>,
    private val currentState: Provider<SessionState>,
    private val manager: Provider<AlarmNotifier>,
    private val service: Provider<AlarmRepository>,
    private val listService: Provider<ListService>,
    private val taskService: Provider<TaskService>,
) : WorkerCreator {
    /**
     * Each call asks every provider for an instance. Whether workers share objects therefore
     * depends on how the providers are scoped. The argument order must match AlarmActionWorker's
     * constructor.
     */
    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker {
        return AlarmActionWorker(
            appContext,
            params,
            json.get(),
            popService.get(),
            currentState.get(),
            manager.get(),
            service.get(),
            listService.get(),
            taskService.get(),
        )
    }
}
