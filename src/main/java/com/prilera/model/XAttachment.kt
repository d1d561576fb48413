/*
 * Attachment metadata passed between screens as a parcel and encoded with kotlinx.serialization.
 */
package com.prilera.model

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class XAttachment(
    val id: String,
    val name: String,
    val contentType: String?,
    val size: Long,
    val downloadUrl: String? = null,
    val thumbnailUrl: String? = null,
    @kotlinx.serialization.Transient val uri: Uri? = null
): Parcelable
