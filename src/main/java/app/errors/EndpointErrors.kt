package app.errors

import com.prilera.api.EndpointError
import java.time.LocalDateTime

/**
 * Wraps a failure that happened before any answer from the service (storage, network) as an
 * [EndpointError], so callers can report it like a failed call: the status is 0 (no response),
 * the error names the exception's class and the message is the exception's own.
 */
fun Throwable.toEndpointError(): EndpointError =
    EndpointError(0, javaClass.simpleName, message, LocalDateTime.now())
