/*
 * Declares the read-only fields of a task: its own details, the id, name and colour of its list,
 * its subtasks, and collaborators keyed by string.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import x.h.d.r.i
import x.h.d.r.p

@Keep
@p
interface FLegacyTask {
  val id: String
  val title: String
  val notes: String?
  val position: Long
  val color: Int
  val icon: String
  val flags: Int

  @get:i
  val isRecurring: Boolean

  val type: String
  val listId: String
  val listName: String
  val listColor: Int
  val createdBy: String
  /**
   * createdOn is typed Any and updatedOn Any?, so only updatedOn may be null.
   */
  val createdOn: Any
  val updatedOn: Any?
  val subtasks: List<FLegacySubtask>
  val collaborators: Map<String, FCollaborator>
  override fun equals(other: Any?): Boolean
  override fun hashCode(): Int
}
