/*
 * Routes a failed link or unlink task into the view model: type 0 publishes the failure to
 * linkResult, and any other type publishes it to unlinkResult.
 */
package app.auth

import app.integration.IntegrationResultFactory
import com.google.android.gms.tasks.OnFailureListener
import com.prilera.core.integrations.IntegrationException

class LinkFailureListener(
    val vm: CalendarsOptionSheetAdapter,
    val type: Int
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        when (type) {
            0 -> {
                vm.linkResult.value = IntegrationResultFactory.create(e)
            }
            else -> {
                // Unlink failures are wrapped in IntegrationException, keeping the original
                // message and cause; link failures are passed on unwrapped.
                vm.unlinkResult.value =
                    IntegrationResultFactory.create(IntegrationException(e.message, e))
            }
        }
    }
}
