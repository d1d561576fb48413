/*
 * Serializable flag recording whether one item is collapsed within one view.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XCollapsedState(
    val viewId: String,
    val itemId: String,
    val isCollapsed: Boolean = false,
)
