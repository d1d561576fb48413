/*
 * Models a legacy captured task: its position, title, notes, color and icon, owning list, flags,
 * creator, timestamps, subtasks and collaborators. Equality and hash use only id, so edited copies
 * of the same task still match each other.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import x.h.d.r.i
import x.h.d.r.p

@p
@Keep
data class FLegacyCapturedTask(
  override val id: String,
  override val position: Long,
  override val title: String,
  override val notes: String?,
  override val color: Int,
  override val icon: String,
  override val listId: String,
  override val listName: String,
  override val listColor: Int,
  override val flags: Int,
  override val createdBy: String,
  override val createdOn: Any,
  override val updatedOn: Any?,
  override val subtasks: List<FLegacySubtask>,
  override val collaborators: Map<String, FCollaborator>
) : FLegacyTask {
  constructor() : this("", 0L, "", null, 0, "", "", "", 0, 0, "", "", null, emptyList(), emptyMap())

  override val type: String
    get() = javaClass.simpleName

  override fun equals(other: Any?) = when (other) {
    null -> false
    !is FLegacyCapturedTask -> false
    else -> id == other.id
  }

  override fun hashCode() = id.hashCode()

  /**
   * Captured tasks never recur, so this is fixed at false whatever the fields hold.
   */
  @get:i
  override val isRecurring: Boolean
    get() = false
}
