/*
 * Declares six view values, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class ViewType {
    DASHBOARD, INBOX, TODAY, UPCOMING, LOGBOOK,

    TASKS;
}
