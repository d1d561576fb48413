/*
 * Models one occurrence of a task as a task, an optional reminder and a per-occurrence state, with
 * flags derived from those three parts. The subclass is chosen by the reminder: a date reminder
 * gives a date instance, a location reminder a location instance, and anything else, including
 * null, a captured instance. fromTask and fromTaskAndState map stored F-types to X-types and both
 * end in create, as do copy and deepCopy, so that dispatch is the single place where the subclass
 * is picked.
 */
package io.dralatia.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import app.shared.core.mapping.toXReminder
import app.shared.core.mapping.toXState
import app.shared.core.mapping.toXSubtask
import app.shared.core.mapping.toXTask
import app.shared.core.support.DateTimeUtils

@Keep
abstract class XInstance : Parcelable {

  abstract val task: XTask

  abstract val state: XState

  abstract val reminder: XReminder?

  fun copy(
      task: XTask = this.task,
      reminder: XReminder? = this.reminder,
      state: XState = this.state
  ) = create(task, reminder, state)

  /**
   * Unlike copy, which passes the existing parts through, this duplicates task, reminder and state
   * before building, so the result is made from fresh copies rather than the shared parts.
   */
  fun deepCopy(): XInstance {
    val taskCopy = task.deepCopy()
    val reminderCopy = reminder?.deepCopy()
    val stateCopy = state.deepCopy()
    return create(taskCopy, reminderCopy, stateCopy)
  }

  val hasAttachments get() = task.hasAttachments

  /**
   * More than one collaborator is needed, so a task with a single collaborator reports false.
   */
  val hasCollaborators get() = task.collaborators.size > 1

  val hasSubtasks get() = !state.subtasks.isEmpty()

  val isCompleted get() = state.status == StatusType.COMPLETED

  val isDeleted get() = state.isDeleted()

  val isFromGoogle get() = task.provider == "google"

  val isRecurring get() = reminder?.isRecurring() ?: false

  /**
   * Open so subclasses can redefine it; the base version needs a pending status as well as the
   * task flag.
   */
  open val isInMyDay get() = isPending && task.isInMyDay

  open val isRemovableFromMyDay get() = true

  /**
   * True only for DISMISSED, not for every status other than COMPLETED.
   */
  val isNotCompleted get() = state.status == StatusType.DISMISSED

  val isPending get() = state.status == StatusType.PENDING

  val isPinned get() = task.isPinned()

  fun isSnoozeable() = state.isSnoozeable()

  val isSnoozed get() = state.snoozedUntil != null

  val isTracked get() = task.isTracked

  abstract val id: String

  abstract fun isOverdue(): Boolean

  abstract fun next(): XInstance

  abstract val isBeforePointer: Boolean

  abstract val isPointer: Boolean

  abstract val isAfterPointer: Boolean

  companion object {
    fun fromTask(task: FTask): XInstance {
      val xTask = task.toXTask()
      val xReminder = task.toXReminder()
      // Picks the state subtype from the task subtype; create later casts it to the subtype its
      // reminder selects, so the two mappings must agree. Any other FTask subtype throws
      // IllegalArgumentException.
      val xState = when (task) {
        is FDateTask -> {
          // pointerDate and eventDate are asserted non-null, so a date task whose stored values
          // fail to parse throws here.
          XDateState(
              id = task.id,
              status = DateTimeUtils.toStatusType(task.status),
              deleted = task.isDeleted,
              snoozedUntil = DateTimeUtils.toLocalDateTime(task.snoozedUntil),
              loggedBy = task.loggedBy,
              loggedOn = DateTimeUtils.toLocalDateTime(task.loggedOn),
              subtasks = task.subtasks.map { it.toXSubtask() }.toMutableList(),
              pointerDate = DateTimeUtils.toLocalDateTime(task.pointerDate)!!,
              eventDate = DateTimeUtils.toLocalDateTime(task.date)!!
          )
        }

        is FLocationTask -> {
          XLocationState(
              id = task.id,
              status = DateTimeUtils.toStatusType(task.status),
              deleted = task.isDeleted,
              snoozedUntil = DateTimeUtils.toLocalDateTime(task.snoozedUntil),
              loggedBy = task.loggedBy,
              loggedOn = DateTimeUtils.toLocalDateTime(task.loggedOn),
              subtasks = task.subtasks.map { it.toXSubtask() }.toMutableList(),
              pointerIndex = task.pointerIndex,
              currentIndex = task.index
          )
        }

        is FCapturedTask -> {
          XCapturedState(
              id = task.id,
              status = DateTimeUtils.toStatusType(task.status),
              deleted = task.isDeleted,
              snoozedUntil = DateTimeUtils.toLocalDateTime(task.snoozedUntil),
              loggedBy = task.loggedBy,
              loggedOn = DateTimeUtils.toLocalDateTime(task.loggedOn),
              subtasks = task.subtasks.map { it.toXSubtask() }.toMutableList()
          )
        }

        else -> throw IllegalArgumentException("Invalid type -> $task")
      }

      return create(xTask, xReminder, xState)
    }

    fun fromTaskAndState(task: FTask, state: FState): XInstance {
      val xTask = task.toXTask()
      val xReminder = task.toXReminder()
      val xState = task.toXState(state)
      return create(xTask, xReminder, xState)
    }

    /**
     * The state must match the reminder's kind: for example a date reminder paired with a location
     * state fails the cast with ClassCastException.
     */
    fun create(task: XTask, reminder: XReminder?, state: XState): XInstance =
        when (reminder) {
          is XDateReminder -> {
            XDateInstance(task, reminder, state as XDateState)
          }

          is XLocationReminder -> {
            XLocationInstance(task, reminder, state as XLocationState)
          }

          else -> {
            XCapturedInstance(task, null, state as XCapturedState)
          }
        }
  }
}
