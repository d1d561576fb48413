/*
 * Attachment record in which every property has a default, so it can be built with no arguments.
 * Equality and hashing use only id. Two records with equal ids therefore match in sets and maps
 * even when their name, size or download URL differ.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.p

@p
@Keep
data class FAttachment(
    val version: Int = 1,
    val id: String = "",
    val taskId: String = "",
    val name: String = "",
    val contentType: String? = null,
    val size: Long = 0,
    val downloadUrl: String = "",
    val createdOn: String = "",
    val createdBy: String = ""
) {
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FAttachment) return false

        return other.id == this.id
    }

    override fun toString(): String =
        "FAttachment(version=$version, id=$id, taskId=$taskId, name=$name, contentType=$contentType, size=$size, downloadUrl=$downloadUrl, createdOn=$createdOn, createdBy=$createdBy)"
}
