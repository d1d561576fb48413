/*
 * Data record for one subtask, with a no-argument constructor that fills empty strings and zero.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import x.h.d.r.p

@Keep
@p
data class FLegacySubtask(
  val id: String,
  val position: Long,
  val title: String,
  val createdOn: Any) {
  @Suppress("unused")
  constructor() : this("", 0, "", "")

  /**
   * Only id decides equality, so two copies with different titles or positions still count as
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    other ?: return false
    if (other === this) return true
    if (other !is FLegacySubtask) return false
    return this.id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
