/*
 * Firestore data model for a notification record, with an all-empty no-argument constructor for
 * deserialization and equality based solely on id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import com.google.firebase.firestore.IgnoreExtraProperties

@Keep
@IgnoreExtraProperties
data class FNotification(
    val version: Int = 1,
    val id: String,
    val type: String,
    val status: String,
    val senderId: String,
    val senderName: String,
    val recipient: String,
    val text: String,
    val payload: String,
    val createdOn: String
) {

    @SuppressWarnings("unused")
    constructor() : this(
        1,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )

    /**
     * Two notifications with the same id are equal even if status or text differ.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FNotification -> false
        else -> {
            id == other.id
        }
    }

    override fun hashCode() = id.hashCode()
}
