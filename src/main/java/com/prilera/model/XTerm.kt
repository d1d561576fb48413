/*
 * Parcelable record pairing an icon id with text; rowid defaults to 0.
 */
package com.prilera.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class XTerm
constructor(val rowid: Int = 0, val iconId: String, val text: String) : Parcelable
