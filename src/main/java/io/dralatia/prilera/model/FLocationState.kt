/*
 * Holds one state record for a task as an FState: status, snooze and log details, per-subtask
 * states, a deleted flag and an index. Completion comes from the isStateCompleted extension.
 * Equality and hashing use only the id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import app.extensions.isStateCompleted

import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r

@Keep
@p
data class FLocationState(
  override val version: Int = 1,
  override val collaborators: List<String>,
  override val id: String,
  override val taskId: String,
  override val status: String,
  override val snoozedUntil: String?,
  override val createdBy: String,
  override val loggedBy: String?,
  override val loggedOn: String?,
  override val subtasks: Map<String, FSubtaskState>,
  @r("deleted") override val isDeleted: Boolean,
  val index: Long
) : FState {
  /**
   * Returns "FLocationState", because data classes are final and so the runtime class is always
   * this one.
   */
  override fun getType(): String = javaClass.simpleName

  @i
  override fun isCompleted() = isStateCompleted()

  /**
   * Fills the collections with empty values, the optional fields with null, isDeleted with false
   * and index with zero.
   */
  @Suppress("unused")
  constructor() : this(
    version = 1,
    collaborators = emptyList(),
    id = "",
    taskId = "",
    status = "",
    snoozedUntil = null,
    createdBy = "",
    loggedBy = null,
    loggedOn = null,
    subtasks = emptyMap(),
    isDeleted = false,
    index = 0L
  )

  override fun equals(other: Any?): Boolean {
    other ?: return false
    if (other === this) return true
    if (other !is FLocationState) return false
    return this.id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
