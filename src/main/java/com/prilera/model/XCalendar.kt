/*
 * Calendar details passed between Android components as a parcel; the enabled flag is off unless
 * supplied.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class XCalendar(
    val id: String,
    val name: String,
    val color: String,
    val icon: String,
    val isPrimary: Boolean,
    val provider: String,
    val isEnabled: Boolean = false,
): Parcelable
