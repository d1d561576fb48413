/*
 * Widget settings that can be both serialized with kotlinx.serialization and passed between
 * Android components as a Parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Opacity defaults to 1.0 (fully opaque) and data to null, so input that lacks them still decodes.
 */
@Keep
@Serializable
@Parcelize
data class XWidget(
    val id: Int,
    val type: WidgetType,
    val theme: ThemeType,
    val opacity: Float = 1.0f,
    val data: String? = null,
) : Parcelable
