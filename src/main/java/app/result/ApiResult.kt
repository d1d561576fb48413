package app.result

import com.prilera.api.EndpointError

/** What a call to the app's server ended with. */
sealed class ApiResult<out T>

/** The server answered with success; [value] is the decoded body. */
data class SuccessResult<out T>(val value: T) : ApiResult<T>(), SignInResult

/** The server answered with an error body. */
data class ErrorResult(val error: EndpointError) : ApiResult<Nothing>()

/** The call failed before an answer arrived (network, parsing). */
data class ExceptionResult(val exception: Throwable) : ApiResult<Nothing>()
