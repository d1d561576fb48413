/*
 * Wraps a time as a list row; every instance shares the id Clock.ID, and same compares only the
 * time.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import app.shared.core.support.Clock
import java.time.LocalDateTime

@Keep
data class XItemCurrentTime(val time: LocalDateTime) : XItem {
  override val id = Clock.ID

  override fun same(other: XItem): Boolean {
    if (this === other) return true
    if (other !is XItemCurrentTime) return false
    if (this.time != other.time) return false
    return true
  }
}
