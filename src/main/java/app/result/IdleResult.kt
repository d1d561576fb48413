package app.result

/** No request has started yet: the first value of a request's state flow. */
class IdleResult : SignInResult
