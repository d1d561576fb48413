/*
 * Declares three date orderings, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class DateFormatType {
    DD_MM_YYYY, MM_DD_YYYY, YYYY_MM_DD
}
