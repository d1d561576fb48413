/*
 * Pairs a RepeatType with a rule string that is not validated here; serializable and parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.RepeatType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Parcelize
data class XRepeat(
    val type: RepeatType,
    val rule: String,
) : Parcelable
