/*
 * Declares six sync resource kinds, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class SyncResourceType {
    ALL, USER, GROUPS, LISTS, HEADINGS, TASKS
}
