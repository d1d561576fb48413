/*
 * Enumerates three action kinds: complete, schedule and snooze.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class ActionType {
    COMPLETE,
    SCHEDULE,
    SNOOZE
}
