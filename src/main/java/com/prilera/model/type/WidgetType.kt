/*
 * Declares three widget kinds, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class WidgetType {
    NEW_TASK, VIEW, LIST
}
