package app.result

/** A sync ran to the end; [value] is what it reports (TRUE once the answer is saved). */
data class ResultSuccess(val value: Any?)

/** A sync failed; [message] says why, as the server or the exception put it. */
data class ResultFailure(val message: String?)
