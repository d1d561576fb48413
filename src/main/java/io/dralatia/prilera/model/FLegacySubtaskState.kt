/*
 * Records a subtask's status and completion time by id. Status defaults to the pending text from
 * DateTimeUtils, and completion time defaults to null.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import app.core.common.util.DateTimeUtils

import x.h.d.r.p

@Keep
@p
data class FLegacySubtaskState(
  val id: String,
  val status: String = DateTimeUtils.statusTypeToString(StatusType.PENDING),
  val completedOn: Any? = null) {
  /**
   * Unlike the primary constructor's default, this one sets status to an empty string rather than
   * the pending text.
   */
  @Suppress("unused")
  constructor() : this("", "", null)

  override fun equals(other: Any?): Boolean {
    other ?: return false
    if (other === this) return true
    if (other !is FLegacySubtaskState) return false
    return this.id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
