/*
 * Error value pairing a numeric code with its message text, kept from shrinking.
 */
package io.dralatia.prilera.api.gcalendar

import androidx.annotation.Keep

@Keep
data class GoogleCalendarError(val code: Int, val message: String)
