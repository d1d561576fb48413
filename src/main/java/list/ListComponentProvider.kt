package list

import app.di3.WorkerCreator
import app.json.JsonCodec
import app.list.ListContentViewModel
import com.prilera.core.worker.AlarmActionWorker
import dagger.internal.Provider

/**
 * Builds, by id, the list content view model (0) or the creator of the alarm action worker (any
 * other id) from seven providers. Each provider must yield the type of the constructor parameter
 * at its position, or the cast fails when the object is built.
 */
class ListComponentProvider(
    val p1: Provider<*>,
    val p2: Provider<*>,
    val p3: Provider<*>,
    val p4: Provider<*>,
    val p5: Provider<*>,
    val p6: Provider<*>,
    val p7: Provider<*>,
    val id: Int,
) : Provider<Any> {

    override fun get(): Any =
        when (id) {
            0 -> ListContentViewModel(p1.value(), p2.value(), p3.value(), p4.value(), p5.value(), p6.value(), p7.value())
            // The providers are read each time a worker is created; the first yields the app's Json,
            // which the worker takes wrapped in a JsonCodec.
            else -> WorkerCreator { context, params ->
                AlarmActionWorker(context, params, JsonCodec(p1.value()), p2.value(), p3.value(), p4.value(), p5.value(), p6.value(), p7.value())
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Provider<*>.value(): T = get() as T
}
