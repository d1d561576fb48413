package logging

/** Short name for the app's log, for callers that write `log.debug(...)`. */
val log: Logger = Logger
