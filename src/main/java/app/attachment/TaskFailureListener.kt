/*
 * Reports a failed task as one error result on a producer channel, then closes the channel.
 */
package app.attachment

import app.errors.toEndpointError
import app.result.ApiResult
import app.result.ErrorResult
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.channels.ProducerScope

class TaskFailureListener(
    private val completion: ProducerScope<ApiResult<*>>
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        val cause = exception.toEndpointError()
        // trySend never suspends, so a result the channel cannot accept is dropped.
        completion.trySend(ErrorResult(cause))
        completion.close()
    }
}
