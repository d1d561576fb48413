/*
 * Declares five status values, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class StatusType {
    PENDING, COMPLETED, CANCELED, PAUSED, WAITING
}
