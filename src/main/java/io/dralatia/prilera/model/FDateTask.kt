/*
 * Describes a task tied to a date as FTask, with every property defaulted so it can be built with
 * no arguments. Its reminder, pointerDate and date sit beside the shared task fields. The flags
 * isFromGoogle and isRecurring are derived on each read from provider and reminder, and their
 * getters carry the Exclude annotation. Equality and hashing use id alone.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i as Exclude
import x.h.d.r.p as IgnoreExtraProperties
import x.h.d.r.r as PropertyName

@IgnoreExtraProperties
@Keep
data class FDateTask(
  override val version: Int = 1,
  override val collaborators: Map<String, FCollaborator> = mapOf(),
  override val id: String = "",
  override val position: Long = 0L,
  override val title: String = "",
  override val notes: String? = null,
  override val color: Int = 0,
  override val icon: String = "",
  override val listId: String = "",
  override val listName: String = "",
  override val listColor: Int = 0,
  @field:PropertyName("pinned") override val isPinned: Boolean = false,
  @field:PropertyName("tracked") override val isTracked: Boolean = false,
  override val hasAttachments: Boolean = false,
  override val createdBy: String = "",
  override val createdOn: String = "",
  override val updatedOn: String? = null,
  override val subtasks: List<FSubtask> = listOf(),
  @field:PropertyName("inMyDay") override val isInMyDay: Boolean = false,
  @field:PropertyName("readonly") override val isReadonly: Boolean = false,
  override val provider: String? = null,
  override val status: String = "",
  override val snoozedUntil: String? = null,
  override val loggedBy: String? = null,
  override val loggedOn: String? = null,
  @field:PropertyName("deleted") override val isDeleted: Boolean = false,

  val reminder: FDateReminder = FDateReminder(),
  val pointerDate: String = "",
  val date: String = ""
) : FTask {

  /**
   * True only for the exact lowercase string "google"; a null provider, or a value such as
   * "Google", gives false.
   */
  @get:Exclude
  override val isFromGoogle: Boolean
    get() = provider == "google"

  /**
   * Reads through to reminder, which defaults to a fresh FDateReminder() when none is given.
   */
  @get:Exclude
  override val isRecurring: Boolean
    get() = reminder.isRecurring

  override val type: String
    get() = FDateTask::class.java.simpleName

  /**
   * Two tasks with the same id are equal even if their title, status or subtasks differ. This
   * matches hashCode, so such tasks collapse into one entry in a set.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FDateTask) return false
    return id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
