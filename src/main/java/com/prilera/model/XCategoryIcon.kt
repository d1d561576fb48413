/*
 * Parcelable, mutable link from a category id to an icon id.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class XCategoryIcon(
    var categoryId: String,
    var iconId: String
): Parcelable
