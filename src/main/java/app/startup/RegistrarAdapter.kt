/*
 * Implements several callback and factory interfaces in one class, and the variant number picks
 * which behavior runs. The SessionComponent constructor ignores its argument and fixes variant 20.
 * The task continuation yields a completed null task, and the event transformer turns a session
 * event into UTF-8 bytes. produce returns an executor or the result of a FirebaseSessionsRegistrar
 * call. The payload callback starts or stops its handler.
 */
package app.startup

import app.di.SessionComponent
import app.di.SessionEventRecord
import app.di.SyncSource
import app.dispatch.DayViewHolder
import app.inject.InstanceFactory
import android.util.Log
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.storage.l_2
import com.google.firebase.storage.m_2
import executors.MainThreadExecutor
import handlers.Payload
import handlers.PayloadCallback
import handlers.PayloadHandler
import listeners.ListenerHolder
import java.util.concurrent.ScheduledExecutorService
import providers.ProviderListener
import providers.ProviderResult
import transport.EventTransformer
import transport.ScheduleCallback

class RegistrarAdapter(@JvmField val variant: Int) : SuccessContinuation<Any?, Any?>, ProviderListener,
    InstanceFactory, EventTransformer, ScheduleCallback, l_2, PayloadCallback {

    constructor(component: SessionComponent) : this(20)

    /**
     * Returns an already completed task holding null, whatever the input.
     */
    override fun then(o: Any?): Task<Any?> = Tasks.forResult(null)

    override fun apply(o: Any?): Any? {
        val event = o as SessionEventRecord
        val string = SyncSource.encoder.encode(event)
        // The log line names SESSION_START for every event passed in, whatever its type.
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
        return string.toByteArray(Charsets.UTF_8)
    }

    override fun produce(t: DayViewHolder): Any? {
        // Variants 16 to 19 and 22 have their own cases. Every other variant, including 20 from
        // the secondary constructor, goes to FirebaseSessionsRegistrar.a.
        return when (variant) {
            16 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            17 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            18 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            19 -> MainThreadExecutor.INSTANCE
            22 -> FirebaseSessionsRegistrar.b(t)
            else -> FirebaseSessionsRegistrar.a(t)
        }
    }

    override fun c(p0: Any?, p1: m_2) {
        when (variant) {
            // Only variant 26 forwards p1 to the held listener. Any other variant throws, and a
            // null p0 raises NullPointerException first.
            26 -> (p0 as ListenerHolder).listener.invoke(p1)
            else -> {
                // The other variants never hold a listener that could be raised here
                p0!!
                throw ClassCastException()
            }
        }
    }

    override fun onPayload(p0: PayloadHandler, p1: Payload, p2: Boolean) {
        when (variant) {
            // Variant 28 starts the handler with the payload, and every other variant stops it.
            // The Boolean is not used.
            28 -> p0.start(p1)
            else -> p0.stop(p1)
        }
    }

    override fun onScheduled(p0: Exception?) {

    }

    override fun onProvided(result: ProviderResult<*>) {

    }
}
