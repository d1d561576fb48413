/*
 * Bundles the group, list, heading, task and event picked in a selection as one value object, and
 * any of them may be null. It compares and hashes field by field, so two results match only when
 * all five slots match, with two nulls counting as equal.
 */
package app.agenda.items

import com.prilera.model.XEvent
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask

class SelectionResult(
    val group: XGroup?,
    val list: XList?,
    val heading: XHeading?,
    val task: XTask?,
    val event: XEvent?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionResult) return false

        if (group != other.group) return false
        if (list != other.list) return false
        if (heading != other.heading) return false
        if (task != other.task) return false
        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        // A null slot adds 0 to the hash.
        var result = group?.hashCode() ?: 0
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + (heading?.hashCode() ?: 0)
        result = 31 * result + (task?.hashCode() ?: 0)
        result = 31 * result + (event?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "XResult(group=$group, list=$list, heading=$heading, task=$task, event=$event)"
    }
}
