/*
 * Models one dated occurrence of a task, pairing the task with its reminder and per-occurrence
 * state, and answers scheduling questions about it. Identity depends only on the task id, the
 * reminder and the occurrence date, not on status or subtasks. Date checks compare state.date with
 * the state's pointer date or with the system clock. For recurring reminders, next and nextPointer
 * run the recurrence from the reminder's start and build a fresh pending occurrence.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.common.util.IdGenerator
import app.extensions.toDateTime
import app.extensions.toLocalDateTime

import java.time.LocalDate
import java.time.LocalDateTime

@Keep
data class XDateInstance(
    override val task: XTask,
    override val reminder: XDateReminder,
    override val state: XDateState
) : XInstance() {

  /**
   * Reads the device's default clock and zone, so the result changes at local midnight.
   */
  private fun isToday(time: LocalDateTime): Boolean {
    return LocalDate.now() == time.toLocalDate()
  }

  /**
   * This is recomputed on every access, and equals and hashCode use it alone, so two instances
   * with different status still count as duplicates in sets and maps.
   */
  override val id: String
    get() = IdGenerator.generate(task.id, reminder, state.date)

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is XDateInstance) {
      return false
    }

    return id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  override fun isAfterPointer(): Boolean {
    return state.date > state.pointerDate
  }

  override fun isBeforePointer(): Boolean {
    return state.date < state.pointerDate
  }

  /**
   * Only pending occurrences qualify, and an occurrence from a past date gets in through
   * isOverdue.
   */
  override fun isInMyDay(): Boolean {
    return isPending && (task.isInMyDay || isToday(state.date) || isOverdue)
  }

  /**
   * Because && binds tighter than ||, this reads as (all-day and today is after the date) or
   * (timed and now is after the date-time). An all-day occurrence on 5 May becomes overdue on 6
   * May, while one timed at 09:00 is overdue just after 09:00.
   */
  override val isOverdue: Boolean
    get() = reminder.isAllDay && LocalDate
        .now()
        .isAfter(state.date.toLocalDate()) || !reminder.isAllDay && LocalDateTime
        .now()
        .isAfter(state.date)

  override val isPointer: Boolean
    get() = state.date == state.pointerDate

  override fun isRemovableFromMyDay(): Boolean {
    return !isToday(state.date) && !isOverdue && task.isInMyDay
  }

  override fun next(): XDateInstance? {
    if (!isRecurring) {
      return null
    }

    val timeZone = reminder.timeZone
    val recurrence = reminder.recurrence!!
    // next and nextPointer build the iterator the same way, from the reminder's start in the
    // reminder's zone, and differ only in the argument passed to a().
    val recurIter = recurrence.withTz(timeZone).j(reminder.startOn.toDateTime(timeZone))
    recurIter.a(state.date.toDateTime(timeZone))

    if (recurIter.b()) {
      // skip the occurrence at the current date
      recurIter.c()

      if (recurIter.b()) {
        val nextDateTime = recurIter.c()
        val newPointer = nextDateTime.toLocalDateTime()

        // The new state is set to pending, its subtasks are reset to pending with statusOn
        // cleared, and three nullable fields are cleared. Here the current pointerDate is passed
        // second to last, while nextPointer passes the new date for both, so the positional order
        // must match XDateState's constructor.
        return XDateInstance(
            task,
            reminder,
            state.copy(
                state.taskId,
                StatusType.PENDING,
                false,
                null,
                null,
                null,
                state.subtasks.map { it.copy(status = StatusType.PENDING, statusOn = null) }.toMutableList(),
                state.pointerDate,
                newPointer
            )
        )
      }
    }

    return null
  }

  fun nextPointer(startAt: LocalDateTime): XDateInstance? {
    if (!isRecurring) {
      return null
    }

    val timeZone = reminder.timeZone
    val recurrence = reminder.recurrence!!
    val recurIter = recurrence.withTz(timeZone).j(reminder.startOn.toDateTime(timeZone))
    recurIter.a(startAt.toDateTime(timeZone))

    if (recurIter.b()) {
      val nextDateTime = recurIter.c()
      val newPointer = nextDateTime.toLocalDateTime()

      return XDateInstance(
          task,
          reminder,
          state.copy(
              state.taskId,
              StatusType.PENDING,
              false,
              null,
              null,
              null,
              state.subtasks.map { it.copy(status = StatusType.PENDING, statusOn = null) }.toMutableList(),
              newPointer,
              newPointer
          )
      )
    }

    return null
  }

  override fun toString(): String {
    return "XDateInstance(task=$task, reminder=$reminder, state=$state)"
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The flags value is ignored and 0 is passed on, and the creator must read task, reminder and
   * state in this same order.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    task.writeToParcel(dest, 0)
    reminder.writeToParcel(dest, 0)
    state.writeToParcel(dest, 0)
  }

  class XDateInstanceCreator : Parcelable.Creator<XDateInstance> {
    override fun createFromParcel(source: Parcel): XDateInstance {
      return XDateInstance(
          task = XTask.CREATOR.createFromParcel(source),
          reminder = XDateReminder.CREATOR.createFromParcel(source),
          state = XDateState.CREATOR.createFromParcel(source)
      )
    }

    override fun newArray(size: Int): Array<XDateInstance?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<XDateInstance> = XDateInstanceCreator()
  }
}
