package io.dralatia.prilera.ui.picker.subtaskeditor

import io.dralatia.prilera.model.XSubtask
import java.util.Comparator

// Orders by status; pending subtasks by position, completed ones newest first
class SubtaskOrder : Comparator<XSubtask> {
    override fun compare(a: XSubtask, b: XSubtask): Int {
        return if (a.status == b.status) {
            // Completed subtasks need completedOn set, since a null one throws. The negation puts
            // the latest first.
            if (a.isPending) {
                a.position.compareTo(b.position)
            } else {
                -a.completedOn!!.compareTo(b.completedOn)
            }
        } else {
            a.status.compareTo(b.status)
        }
    }
}
