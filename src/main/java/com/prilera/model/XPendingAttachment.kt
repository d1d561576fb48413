/*
 * Ties an attachment URI, stored as a plain string, to a task by taskId; serializable and
 * parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class XPendingAttachment(
    val id: String,
    val taskId: String,
    val uri: String,
) : Parcelable
