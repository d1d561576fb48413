/*
 * Holds the same legacy state fields as the captured variant, plus a date value. Completion and
 * pending flags come from the shared state helpers.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import common.state.isStateCompleted
import common.state.isStatePending

import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r

@p
@Keep
data class FLegacyDateState(
  override val id: String,
  override val taskId: String,
  override val status: String,
  @field:r("deleted")
  override val isDeleted: Boolean,
  override val snoozedUntil: Any?,
  override val loggedBy: String?,
  override val loggedOn: Any?,
  override val subtasks: Map<String, FLegacySubtaskState>,
  override val collaborators: Map<String, FCollaborator>,
  val date: Any
) : FLegacyState {
  /**
   * The no-arg constructor fills in empty strings, false, nulls and empty maps, and uses an empty
   * string for date.
   */
  constructor() : this("", "", "", false, null, null, null, emptyMap(), emptyMap(), "")

  override val type: String
    get() = javaClass.simpleName

  /**
   * Only id is compared, so date and status are ignored. An FLegacyCapturedState with the same id
   * is still unequal because the type check fails.
   */
  override fun equals(other: Any?) = when (other) {
    null -> false
    !is FLegacyDateState -> false
    else -> id == other.id
  }

  override fun hashCode() = id.hashCode()

  @get:i
  override val isCompleted: Boolean
    get() = isStateCompleted(this)

  @get:i
  override val isPending: Boolean
    get() = isStatePending(this)
}
