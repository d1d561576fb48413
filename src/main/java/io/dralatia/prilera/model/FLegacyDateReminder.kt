/*
 * Models a legacy date reminder: time zone, start, duration, all-day flag, recurrence text and
 * alert, with a version that defaults to 0.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import util.time.DateTimeUtils

import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r

@p
@Keep
data class FLegacyDateReminder(
  override val version: Int = 0,
  val timeZone: String?,
  val startOn: Any?,
  val duration: String?,
  @field:r("allDay")
  val isAllDay: Boolean,
  val recurrence: String?,
  val alert: String
) : FReminder {
  constructor() : this(
    timeZone = null,
    startOn = "",
    duration = null,
    isAllDay = false,
    recurrence = null,
    alert = ""
  )

  override val type: String
    get() = javaClass.simpleName

  /**
   * True only when parseRecurrence returns a non-null result whose rule and rule.d() are both
   * non-null. Any null step gives false.
   */
  @get:i
  override val isRecurring: Boolean
    get() {
      val recurrenceString = this@FLegacyDateReminder.recurrence

      val recurrence = DateTimeUtils.parseRecurrence(recurrenceString)

      val rule = recurrence?.rule?.d()

      return rule != null
    }
}
