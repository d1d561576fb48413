package app.result

import com.prilera.api.EndpointError

/** What a call to the app's server ended with. */
sealed class ApiResult

/** The server answered with success; [value] is the decoded body. */
data class SuccessResult(val value: Any?) : ApiResult(), SignInResult

/** The server answered with an error body. */
data class ErrorResult(val error: EndpointError) : ApiResult()

/** The call failed before an answer arrived (network, parsing). */
data class ExceptionResult(val exception: Throwable) : ApiResult()
