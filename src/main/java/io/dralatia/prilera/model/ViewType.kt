/*
 * Lists the selectable views; DEFAULT, a Java static field, is MY_DAY.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class ViewType {
    MY_DAY,
    TASKS,
    CALENDAR,
    STATS,
    LIST;

    companion object {
        @JvmField
        val DEFAULT = MY_DAY
    }
}
