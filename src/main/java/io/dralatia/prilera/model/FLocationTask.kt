/*
 * Firestore data model for a task that carries a location reminder, exposed through the FTask
 * interface. Firestore builds it from a document through the no-argument constructor and maps the
 * is-prefixed Kotlin properties to stored field names such as "pinned" via @PropertyName. Identity
 * rests solely on id, and the @Exclude methods derive their values from reminder and provider
 * without being written back as fields.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

@Keep
@IgnoreExtraProperties
data class FLocationTask(
    override val version: Int = 1,
    override val collaborators: Map<String, FCollaborator>,
    override val id: String,
    override val position: Long,
    override val title: String,
    override val notes: String?,
    override val color: Int,
    override val icon: String,
    override val listId: String,
    override val listName: String,
    override val listColor: Int,
    @PropertyName("pinned")
    override val isPinned: Boolean,
    @PropertyName("tracked")
    override val isTracked: Boolean,
    override val hasAttachments: Boolean,
    override val createdBy: String,
    override val createdOn: String,
    override val updatedOn: String?,
    override val subtasks: List<FSubtask>,
    @PropertyName("inMyDay")
    override val isInMyDay: Boolean,
    @PropertyName("readonly")
    override val isReadonly: Boolean,
    override val provider: String?,
    override val status: String,
    override val snoozedUntil: String?,
    override val loggedBy: String?,
    override val loggedOn: String?,
    @PropertyName("deleted")
    override val isDeleted: Boolean,
    val reminder: FLocationReminder,
    val pointerIndex: Long,
    val index: Long
) : FTask {

    /**
     * Firestore needs this no-argument constructor, which fills every field with empty strings,
     * zeros, false, nulls, empty collections and a default FLocationReminder.
     */
    @SuppressWarnings("unused")
    constructor() :
            this(
                1,
                mapOf(),
                "",
                0,
                "",
                null,
                0,
                "",
                "",
                "",
                0,
                false,
                false,
                false,
                "",
                "",
                null,
                emptyList(),
                false,
                false,
                null,
                "",
                null,
                null,
                null,
                false,
                FLocationReminder(),
                0,
                0
            )

    /**
     * Only id is compared, so two copies with the same id but different titles are equal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FLocationTask -> false
        else -> {
            id == other.id
        }
    }

    /**
     * Hashing id matches equals, keeping sets and maps consistent.
     */
    override fun hashCode() = id.hashCode()

    override fun getType() = FLocationTask::class.java.simpleName

    @Exclude
    override fun isRecurring() = reminder.isRecurring

    /**
     * A case-sensitive match, so a null or differently cased provider returns false.
     */
    @Exclude
    override fun isFromGoogle() = provider == "google"
}
