/*
 * Describes a section header item carrying its type, title, optional subtitle and the instances
 * under it. same compares these, and each section type states whether its items may be dragged.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
data class XItemSection(
  override val id: Long,
  val type: SectionType,
  val title: String,
  val subtitle: String? = null,
  val instances: List<XInstance> = ArrayList()
) : XItem {

  /**
   * Lets callers pass instances positionally without giving a subtitle, which is set to null.
   */
  constructor(
    id: Long,
    type: SectionType,
    title: String,
    instances: List<XInstance> = ArrayList()
  ) : this(id, type, title, null, instances)

  override fun same(other: XItem): Boolean {
    return when {
      this === other -> true
      other !is XItemSection -> false
      type != other.type -> false
      title != other.title -> false
      subtitle != other.subtitle -> false
      // Uses list equality, so element order and each instance's equals decide the result; id is
      // never compared.
      instances != other.instances -> false
      else -> true
    }
  }

  /**
   * Only TASKS, PINNED, CAPTURED and GEOFENCES are draggable; the NO_DRAG variants are false.
   */
  enum class SectionType(val draggable: Boolean) {
    NONE(false),
    TASKS(true),
    PINNED(true),
    CAPTURED(true),
    OVERDUE(false),
    TODAY(false),
    TOMORROW(false),
    NEXT_WEEK(false),
    UPCOMING(false),
    FUTURE(false),
    GEOFENCES(true),
    PINNED_NO_DRAG(false),
    TASKS_NO_DRAG(false),
    ALL_DAY(false),
    TIME_0(false),
    TIME_1(false),
    TIME_2(false),
    TIME_3(false),
    TIME_4(false),
    TIME_5(false),
    TIME_6(false),
    TIME_7(false),
    TIME_8(false),
    TIME_9(false),
    TIME_10(false),
    TIME_11(false),
    TIME_12(false),
    TIME_13(false),
    TIME_14(false),
    TIME_15(false),
    TIME_16(false),
    TIME_17(false),
    TIME_18(false),
    TIME_19(false),
    TIME_20(false),
    TIME_21(false),
    TIME_22(false),
    TIME_23(false),
    DATE(false);
  }
}
