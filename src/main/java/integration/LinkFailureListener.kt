/*
 * Turns a task failure into a failure result, wrapped in an IntegrationException. Mode 0 reports
 * it to the unlink result and any other mode to the link result.
 */
package integration

import com.google.android.gms.tasks.OnFailureListener
import com.prilera.core.integrations.IntegrationException
import results.IntegrationResultFactory

class LinkFailureListener(
    val owner: DeleteContinuation,
    val mode: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (mode) {
            0 -> {
                owner.unlinkResult.k(null, IntegrationResultFactory.failure(IntegrationException(e.message, e)))
            }
            else -> {
                owner.linkResult.k(null, IntegrationResultFactory.failure(IntegrationException(e.message, e)))
            }
        }
    }
}
