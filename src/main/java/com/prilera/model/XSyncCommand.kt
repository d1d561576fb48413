package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.SyncCommandType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The timestamp uses System.nanoTime(), so it only orders commands within one process run; a
 * decoded command gets a fresh value.
 */
@Keep
@Serializable
data class XSyncCommand(
    val id: String,
    val type: SyncCommandType,
    val payload: XSyncPayload,
    // marked as transient so that it won't be sent to/from server
    @Transient val timestamp: Long = System.nanoTime()
)
