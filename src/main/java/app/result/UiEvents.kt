package app.result

/** A request has started; [progress] is what is known so far, or null. */
data class LoadingEvent(val progress: Any?)

/** A request ended well; [value] is its result. */
data class SuccessEvent(val value: Any?)

/** A request failed; [message] is the text to show, or null when there is none. */
data class ErrorEvent(val message: String?)
