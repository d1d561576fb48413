/*
 * Maps a captured task between Firestore documents and Kotlin so the rest of the app can read it
 * as an FTask. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, which Firestore uses when it builds objects from documents. PropertyName stores
 * each is-prefixed flag under its short field name, such as "pinned". Fields a document has but
 * this class lacks are ignored on read. Identity depends only on id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

@Keep
@IgnoreExtraProperties
data class FCapturedTask(
    override val version: Int = 1,
    override val collaborators: Map<String, FCollaborator> = mapOf(),
    override val id: String = "",
    override val position: Long = 0,
    override val title: String = "",
    override val notes: String? = null,
    override val color: Int = 0,
    override val icon: String = "",
    override val listId: String = "",
    override val listName: String = "",
    override val listColor: Int = 0,
    @PropertyName("pinned")
    override val isPinned: Boolean = false,
    @PropertyName("tracked")
    override val isTracked: Boolean = false,
    override val hasAttachments: Boolean = false,
    override val createdBy: String = "",
    override val createdOn: String = "",
    override val updatedOn: String? = null,
    override val subtasks: List<FSubtask> = listOf(),
    @PropertyName("inMyDay")
    override val isInMyDay: Boolean = false,
    @PropertyName("readonly")
    override val isReadonly: Boolean = false,
    override val provider: String? = null, // e.g. google
    override val status: String = "",
    override val snoozedUntil: String? = null,
    override val loggedBy: String? = null,
    override val loggedOn: String? = null,
    @PropertyName("deleted")
    override val isDeleted: Boolean = false,
) : FTask {

    /**
     * This getter is not excluded, so the runtime class name, "FCapturedTask" here, is written
     * into each stored document; Keep stops shrinking from renaming the class and changing that
     * value.
     */
    override val type: String get() = javaClass.simpleName

    /**
     * Captured tasks never recur, and Exclude keeps this constant out of stored documents.
     */
    @get:Exclude
    override val isRecurring get() = false

    /**
     * True only when provider is exactly "google"; null or any other spelling gives false.
     */
    @get:Exclude
    override val isFromGoogle get() = provider == "google"

    /**
     * Only id is compared, so two copies with different titles are equal, and every task left with
     * the default empty id equals every other one.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is FCapturedTask) {
            false
        } else {
            id == other.id
        }
    }

    /**
     * Hashing id alone matches equals, so sets and map keys treat edited copies of a task as the
     * same entry.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
