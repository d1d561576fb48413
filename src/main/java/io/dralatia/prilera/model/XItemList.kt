/*
 * Wraps a list as an item whose id is the hash of the list's id, fixed at construction.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XItemList(
  val list: XList
) : XItem {
  override val id = list.id.hashCode().toLong()

  // Compares the displayed content, unlike equals
  override fun same(other: XItem): Boolean {
    // This is needed because XList equality looks only at id, so a renamed copy still equals the
    // original.
    return when {
      this === other -> true
      other !is XItemList -> false
      list.name != other.list.name -> false
      list.color != other.list.color -> false
      list.isDefault != other.list.isDefault -> false
      list.hasOverdueTasks != other.list.hasOverdueTasks -> false
      else -> true
    }
  }
}
