/*
 * A named group record that can be both parcelled and serialized.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.core.CollapsedStateKeys

/**
 * When omitted, position takes the epoch milliseconds at construction, id a fresh
 * CollapsedStateKeys.randomId() value, and activeLists zero.
 */
@Keep
@Parcelize
@Serializable
data class XGroup(
    val id: String = CollapsedStateKeys.randomId(),
    val position: Long = System.currentTimeMillis(),
    val name: String,
    val activeLists: Int = 0,
) : Parcelable
