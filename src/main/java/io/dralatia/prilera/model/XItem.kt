/*
 * Contract for list rows: a numeric id plus a content comparison through same.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
interface XItem : Selectable {
  val id: Long

  fun same(other: XItem): Boolean
}
