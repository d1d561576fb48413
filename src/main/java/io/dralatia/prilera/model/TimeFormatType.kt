/*
 * Clock display choices: 12-hour or 24-hour time format, nothing else.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class TimeFormatType {
    T12H,
    T24H
}
