/*
 * Holds one editable subtask; defaults give a random id, pending status, and current epoch
 * milliseconds as position.
 */
package subtask

import com.prilera.model.type.StatusType
import app.util.random.RandomIds
import java.time.LocalDateTime

data class XMutableSubtask(
    var id: String = RandomIds.nextId(),
    var status: StatusType = StatusType.PENDING,
    var position: Long = System.currentTimeMillis(),
    var name: String = "",
    var loggedOn: LocalDateTime? = null,
)
