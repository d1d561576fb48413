/*
 * An XSyncPayload subtype carrying a SortByType for the given id; @SerialName fixes its serial
 * name to SortByPayload, not the class name.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.SortByType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("SortByPayload")
data class XSortByPayload(
    val id: String,
    val sortBy: SortByType
) : XSyncPayload()
