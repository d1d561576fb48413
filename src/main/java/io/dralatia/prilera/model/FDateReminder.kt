/*
 * Maps a date-based reminder to and from Firestore; start, duration and alert are kept as strings,
 * and recurrence is parsed only when it is asked for.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import app.core.data.util.DateTimeUtils
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

@Keep
@IgnoreExtraProperties
data class FDateReminder(
    override val version: Int = 1,
    val timeZone: String? = null,
    val startOn: String = "",
    val duration: String = "",
    @PropertyName("allDay")
    val isAllDay: Boolean = false,
    val recurrence: String? = null,
    val alert: String = "",
) : FReminder {

    override val type: String get() = javaClass.simpleName

    /**
     * True only when parsing recurrence returns a result whose rule gives a non-null d(); a null
     * at any step of the chain yields false. Exclude keeps it out of stored data.
     */
    @get:Exclude
    override val isRecurring: Boolean get() = DateTimeUtils.parseRecurrence(this.recurrence)?.rule?.d() != null
}
