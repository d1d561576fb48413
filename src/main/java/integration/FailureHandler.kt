/*
 * Receives a task failure and routes it to a target chosen by `kind`. Kinds 0 and 1 wrap the
 * exception in an IntegrationException and deliver it as a failure result. Kind 2 passes the
 * exception unwrapped. Kind 3 forwards it to RemoteConfigManager, and any other kind fails a
 * TaskCompletionSource.
 */
package integration

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.config.RemoteConfigManager
import com.prilera.core.integrations.IntegrationException
import j9.Q_2
import j9.d0_2
import linking.LinkSession
import microsoft.MicrosoftSignIn
import results.IntegrationResultFactory

class FailureHandler(
    val owner: Any,
    val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val source = owner as QueryContinuation
                source.result.k(null, IntegrationResultFactory.failure(IntegrationException(e.message, e)))
            }
            1 -> {
                val source = owner as LinkSession
                // Reads the flow's current value at failure time and casts it to d0_2 to deliver
                // the result.
                val state = source.resultFlow.value as Q_2
                val result = IntegrationResultFactory.failure(IntegrationException(e.message, e))
                (state as d0_2).k(null, result)
            }
            2 -> {
                val source = owner as MicrosoftSignIn
                // Calls R9.b_2.a.j with the exception and a message before delivering the raw
                // exception as the failure.
                R9.b_2.a.j(e, "Error while signing with Microsoft")
                source.result.k(null, IntegrationResultFactory.failure(e))
            }
            3 -> {
                RemoteConfigManager.a(owner as RemoteConfigManager, e)
            }
            else -> {
                (owner as TaskCompletionSource<*>).setException(e)
            }
        }
    }
}
