/*
 * Turns a failed Google task into an IntegrationException failure result. With 0 the result goes
 * to the helper's link result, and nothing is set when that is null. Any other value sends it to
 * the unlink result.
 */
package app.integration

import app.result.IntegrationResult
import com.google.android.gms.tasks.OnFailureListener
import com.prilera.core.integrations.IntegrationException

class IntegrationFailureListener(
  val `this$0`: GoogleSignInHelper,
  val `$r`: Int
) : OnFailureListener {
  public override fun onFailure(e: Exception) {
    when(`$r`) {
      0 -> {
        `this$0`.linkResult?.value = IntegrationResult.failure(IntegrationException(e.message, e))
      }
      else -> {
        `this$0`.unlinkResult.value = IntegrationResult.failure(IntegrationException(e.message, e))
      }
    }
  }
}
