/*
 * Describes a task list with its name, colour, icon, ordering, sort text, collaborators and
 * optional provider. Equality and hashing use only the id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import app.core.common.util.DateTimeUtils

import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r

@Keep
@p
data class FList(
  val version: Int = 1,
  val id: String,
  val name: String,
  val color: Int,
  val icon: String,
  val position: Long,
  @r("default") val isDefault: Boolean,
  val sortBy: String = DateTimeUtils.sortTypeToString(SortType.CUSTOM),
  val createdBy: String,
  val createdOn: String,
  val updatedOn: String?,
  val collaborators: Map<String, FCollaborator>,
  val provider: String?
) {
  /**
   * Gives version 1 and the custom sort text, and fills every other field with an empty, zero,
   * false or null value.
   */
  @Suppress("unused")
  constructor() : this(1, "", "", 0, "", 0, false, DateTimeUtils.sortTypeToString(SortType.CUSTOM), "", "", null, emptyMap(), null)

  /**
   * True only when provider is exactly "google". A null provider gives false.
   */
  @i
  fun isFromGoogle() = provider == "google"

  override fun equals(other: Any?): Boolean {
    other ?: return false
    if (other === this) return true
    if (other !is FList) return false
    return this.id == other.id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }
}
