/*
 * Contract for a reminder: its type, version and whether it recurs.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p

@p
@Keep
interface FReminder {
    val type: String
    val version: Int
    @i
    fun isRecurring(): Boolean
}
