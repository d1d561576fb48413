package app.sync

import androidx.room.withTransaction
import com.prilera.model.XHeading
import kotlinx.coroutines.CoroutineScope

// Runs the heading change for the given variant inside a database transaction
class HeadingTransaction(
    private val repository: CollapsedStateRepository,
    private val heading: XHeading,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The heading write and its sync command share one transaction, so neither persists
        // without the other.
        repository.database.withTransaction(HeadingSyncCommand(repository, heading, variant))
    }
}
