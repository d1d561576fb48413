/*
 * Declares four time-of-day slots, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class FlexibleTimeType {
    MORNING, AFTERNOON, EVENING, NIGHT
}
