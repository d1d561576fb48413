/*
 * Holds membership feature switches and numeric caps as one immutable value, serializable with
 * kotlinx.serialization and passable between Android components as a Parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every flag defaults to false and each cap to a fixed number, so a decoded payload that omits a
 * field gets that restricted value.
 */
@Serializable
@Parcelize
@Keep
data class XMembershipLimits(
    val attachments: Boolean = false,
    val integrations: Boolean = false,
    val readAloud: Boolean = false,
    val tags: Boolean = false,
    val deadlines: Boolean = false,
    val stats: Boolean = false,
    val upcomingTasksWidget: Boolean = false,
    val repeats: Boolean = false,
    val nagMe: Boolean = false,
    val pinnedTasks: Boolean = false,
    val subtasks: Boolean = false,
    val duration: Boolean = false,
    val maxTags: Int = 0,
    val maxGroups: Int = 3,
    val maxLists: Int = 10,
    val maxHeadings: Int = 25,
    val maxTasks: Int = 1000,
) : Parcelable
