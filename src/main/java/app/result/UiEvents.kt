package app.result

/** What a request flow emits to its screen: loading, then a success or an error. */
sealed interface SignInResult

/** A request has started; [progress] is what is known so far, or null. */
data class LoadingEvent(val progress: Any?) : SignInResult

/** A request ended well; [value] is its result. */
data class SuccessEvent(val value: Any?) : SignInResult

/** A request failed; [message] is the text to show, or null when there is none. */
data class ErrorEvent(val message: String?) : SignInResult
