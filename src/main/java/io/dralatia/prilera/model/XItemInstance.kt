/*
 * Wraps a task instance with the section it is shown in, so it can sit in a mixed item list. Its
 * id comes from the instance's id, and same decides whether the visible content differs.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XItemInstance(
  val sectionType: XItemSection.SectionType,
  var instance: XInstance
) : XItem {
  /**
   * This is a getter, so it follows instance after reassignment. The Int hash widened to Long can
   * collide for distinct ids.
   */
  override val id: Long
    get() = instance.id.hashCode().toLong()

  // Compares the displayed content, unlike equals
  override fun same(other: XItem): Boolean {
    // sectionType is not checked, so equal content in different sections counts as same.
    return when {
      this === other -> true
      other !is XItemInstance -> false
      instance.task.title != other.instance.task.title -> false
      instance.task.notes != other.instance.task.notes -> false
      instance.task.color != other.instance.task.color -> false
      instance.task.icon != other.instance.task.icon -> false
      instance.task.listId != other.instance.task.listId -> false
      instance.task.listName != other.instance.task.listName -> false
      instance.task.listColor != other.instance.task.listColor -> false
      instance.task.isTracked != other.instance.task.isTracked -> false
      instance.task.hasAttachments != other.instance.task.hasAttachments -> false
      instance.task.isInMyDay != other.instance.task.isInMyDay -> false
      instance.task.provider != other.instance.task.provider -> false
      instance.reminder != other.instance.reminder -> false
      instance.state != other.instance.state -> false
      else -> true
    }
  }
}
