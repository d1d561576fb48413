/*
 * Sync payload carrying the chosen sort order for the list identified by id.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.SortByType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class, so serialization can still find
 * it.
 */
@Keep
@Serializable
@SerialName("ListSortByPayload")
data class XListSortByPayload(
    val id: String,
    val sortBy: SortByType,
) : XSyncPayload()
