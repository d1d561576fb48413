/*
 * Kinds of notification the app distinguishes: system, tip, share and promo.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class NotificationType {
    SYSTEM,
    TIP,
    SHARE,
    PROMO
}
