/*
 * Exception that always carries both a message and an underlying cause for callers to inspect.
 */
package io.dralatia.prilera.api.gcalendar

class GoogleCalendarException(
    message: String,
    cause: Throwable) : Exception(message, cause)
