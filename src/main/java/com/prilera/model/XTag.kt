/*
 * Pairs a name with a parent id, usable with kotlinx serialization and Android parcels.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Parcelize
data class XTag(val parentId: String, val name: String) : Parcelable
