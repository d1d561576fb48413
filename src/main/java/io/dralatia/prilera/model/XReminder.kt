/*
 * Abstract parcelable base for reminders keyed by task ID, exposing recurrence flags and deepCopy.
 */
package io.dralatia.prilera.model

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
abstract class XReminder : Parcelable {
  abstract val taskId: String
  abstract val isRecurring: Boolean
  abstract val isInfinite: Boolean
  abstract fun deepCopy(): XReminder
}
