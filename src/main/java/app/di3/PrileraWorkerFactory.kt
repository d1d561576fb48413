/*
 * Creates WorkManager workers from a class name. It prefers an injected WorkerCreator bound to
 * that class and falls back to reflection. Each call asks the bound provider for a creator, then
 * asks the creator for the worker.
 */
package app.di3

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import javax.inject.Provider

class PrileraWorkerFactory(
    val bindings: Map<Class<out ListenableWorker>, Provider<WorkerCreator>>,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val workerKlass =
            try {
                Class.forName(workerClassName)
            } catch (e: ClassNotFoundException) {
                // Returning null leaves the worker to WorkManager's default handling instead of
                // failing here.
                return null
            }

        val factoryProvider =
            bindings.entries
                .firstOrNull { entry -> workerKlass.isAssignableFrom(entry.key) }
                ?.value

        // Without a bound factory the worker is built through its (Context, WorkerParameters) constructor
        return if (factoryProvider != null) {
            val factory: WorkerCreator = factoryProvider.get()
            factory.createWorker(appContext, workerParameters)
        } else {
            workerKlass
                .asSubclass(ListenableWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParameters)
        }
    }
}
