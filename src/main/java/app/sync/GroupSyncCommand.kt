package app.sync

import com.prilera.model.XGroup

/**
 * Applies the group change locally, then queues the matching sync command. Variant 0 creates the
 * group, 1 deletes it, anything else updates it.
 */
class GroupSyncCommand(
    private val repository: CacheDataSource,
    private val group: XGroup,
    private val variant: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (variant) {
            0 -> createGroup(repository, group)
            1 -> deleteGroup(repository, group)
            else -> updateGroup(repository, group)
        }
    }
}
