/*
 * Density styles for showing tasks: default, comfortable or compact.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class TaskDensityStyleType {
    DEFAULT,
    COMFORTABLE,
    COMPACT
}
