/*
 * Describes a task, with its list, heading, subtasks, attachments, tags and scheduling dates, as
 * an XSyncPayload that kotlinx.serialization can encode; duration goes through DurationSerializer.
 */
package com.prilera.model

import androidx.annotation.Keep
import app.agenda.items.DurationSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.Duration

/**
 * The serialized form carries the serial name "TaskPayload", not the Kotlin class name. icon is
 * the only field with a default value, so it alone may be left out.
 */
@Keep
@Serializable
@SerialName("TaskPayload")
data class XTaskPayload(
    val id: String,
    val listId: String?,
    val headingId: String?,
    val icon: String? = null,
    val color: String,
    val name: String,
    val notes: String?,
    val subtasks: List<XSubtask>,
    val attachments: List<XAttachment>,
    val tags: List<String>,
    val isPinned: Boolean,
    @Serializable(with = DurationSerializer::class)
    val duration: Duration,
    val doDate: XDateTime?,
    val repeat: XRepeat?,
    val deadline: XDateTime?,
) : XSyncPayload()
