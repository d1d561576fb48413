/*
 * Serializable XSyncPayload subtype carrying a list's full fields: a nullable group, icon, color,
 * name, tags, and optional notes and dates.
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the polymorphic type name, so renaming the class keeps the serialized form.
 */
@Serializable
@SerialName("ListPayload")
@Keep
data class XListPayload(
        val id: String,
        val groupId: String?,
        val icon: String,
        val color: String,
        val name: String,
        val notes: String?,
        val tags: List<String>,
        val doDate: XDateTime?,
        val deadline: XDateTime?) : XSyncPayload()
