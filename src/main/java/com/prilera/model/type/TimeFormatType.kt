/*
 * Declares two clock formats, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class TimeFormatType {
    T12H,

    T24H
}
