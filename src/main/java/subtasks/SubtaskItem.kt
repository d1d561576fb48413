package subtasks

import com.prilera.model.type.StatusType
import java.time.LocalDateTime

/**
 * One editable row of the subtask editor. Unlike XSubtask it is mutable, so a row can be checked,
 * renamed or moved in place.
 */
data class SubtaskItem(
    val id: String,
    var status: StatusType,
    var position: Long,
    var name: String,
    var loggedOn: LocalDateTime?,
)
