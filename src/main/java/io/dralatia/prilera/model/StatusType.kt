/*
 * Three status values: pending, completed or dismissed, declared in that order.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class StatusType {
    PENDING,
    COMPLETED,
    DISMISSED
}
