/*
 * Defines a heading that can be passed between Android components as a Parcelable and encoded with
 * kotlinx.serialization; id and position default to a random id and the current time, and type is
 * left out of the serialized form.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import types.HeadingType
import app.core.CollapsedStateKeys

@Keep
@Parcelize
@Serializable
data class XHeading(
    val id: String = CollapsedStateKeys.randomId(),
    val listId: String? = null,
    val position: Long = System.currentTimeMillis(),
    val name: String,
    @Transient val type: HeadingType = HeadingType.CUSTOM,
) : Parcelable {
    constructor(id: String, listId: String?, position: Long, name: String) :
        this(id, listId, position, name, HeadingType.CUSTOM)
}
