/*
 * Sync token whose id defaults to 1 and whose syncedOn defaults to the local time at creation.
 */
package com.prilera.model

import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class XSyncToken(
    val id: Long = 1,
    val token: String,
    val syncedOn: LocalDateTime = LocalDateTime.now()
)
