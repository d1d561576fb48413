/*
 * Parcelable pairing of a category id with a resource id.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class XCategory(
    val id: String,
    val resourceId: String
): Parcelable
