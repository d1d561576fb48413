package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class ViewType {
    INBOX, TODAY, UPCOMING, LOGBOOK,

    TASKS;
}
