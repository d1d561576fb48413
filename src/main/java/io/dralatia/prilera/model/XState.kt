/*
 * Abstract parcelable base for a task's state: deletion and snooze flags, who logged it and when,
 * its status, snooze deadline and subtasks, plus a deepCopy contract.
 */
package io.dralatia.prilera.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType

import java.time.LocalDateTime

@Keep
abstract class XState : Parcelable {
  abstract val taskId: String
  abstract val isDeleted: Boolean
  abstract val isSnoozeable: Boolean
  abstract val loggedBy: String?
  abstract val loggedOn: LocalDateTime?
  abstract val status: StatusType
  abstract val snoozedUntil: LocalDateTime?
  abstract val subtasks: List<XSubtask>
  abstract fun deepCopy(): XState
}
