package app.sync

import androidx.room.withTransaction
import com.prilera.model.XGroup
import kotlinx.coroutines.CoroutineScope

// Runs the group change for the given variant inside a database transaction
class GroupTransaction(
    val repository: CacheDataSource,
    val group: XGroup,
    val variant: Int
) : suspend (CoroutineScope) -> Unit
{
    // The local change and its queued sync command commit together; an exception rolls both back.
    override suspend fun invoke(scope: CoroutineScope)
    {
        repository.database.withTransaction(GroupSyncCommand(repository, group, variant))
    }
}
