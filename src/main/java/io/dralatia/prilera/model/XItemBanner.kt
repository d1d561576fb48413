/*
 * Wraps a banner as a list row; its id is the banner id's hash widened to Long, and same compares
 * only key and title.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import app.shared.core.support.Banner

@Keep
data class XItemBanner(val banner: Banner) : XItem {
  override val id = banner.id.hashCode().toLong()

  override fun same(other: XItem): Boolean {
    if (this === other) return true
    if (other !is XItemBanner) return false
    if (this.banner.key != other.banner.key) return false
    if (this.banner.title != other.banner.title) return false
    return true
  }
}
