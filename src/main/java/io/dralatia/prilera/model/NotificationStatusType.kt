/*
 * Three states a notification can be in: pending, accepted or rejected.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class NotificationStatusType {
    PENDING,
    ACCEPTED,
    REJECTED
}
