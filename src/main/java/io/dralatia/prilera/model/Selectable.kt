/*
 * Redeclares only equals and hashCode; XAttachment implements it with id-based equality.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
interface Selectable {
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
}
