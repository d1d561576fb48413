/*
 * Declares two repeat modes, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class RepeatType {
    PERIODICALLY, AFTER_COMPLETION
}
