/*
 * Holds one date-bound state record for a task as FState, with every property defaulted so it can
 * be built with no arguments; completion is computed, not stored, and identity rests on id alone.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i as Exclude
import x.h.d.r.p as IgnoreExtraProperties
import x.h.d.r.r as PropertyName
import x.k.a

@IgnoreExtraProperties
@Keep
data class FDateState(
  override val version: Int = 1,
  override val collaborators: List<String> = listOf(),
  override val id: String = "",
  override val taskId: String = "",
  override val status: String = "",
  override val snoozedUntil: String? = null,
  override val createdBy: String = "",
  override val loggedBy: String? = null,
  override val loggedOn: String? = null,
  override val subtasks: Map<String, FSubtaskState> = mapOf(),
  @field:PropertyName("deleted") override val isDeleted: Boolean = false,

  val date: String = ""
) : FState {

  @get:Exclude
  override val isCompleted: Boolean
    get() = a.z0(this)

  override val type: String
    get() = FDateState::class.java.simpleName

  /**
   * Only id is compared, so copies that differ in status or subtasks are equal, and two records
   * left with the default empty id are equal as well.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FDateState) return false
    return id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
