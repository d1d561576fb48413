/*
 * Each of these functions writes a group change to the local groupDao first and then hands a
 * matching XSyncCommand to queryScope.runCommand. Each command gets a fresh random UUID as its id.
 * Delete sends only the group id, while create and update send the id and the name.
 */
package app.sync

import com.prilera.model.XGroup
import com.prilera.model.XGroupPayload
import com.prilera.model.XIdPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.SyncCommandType
import java.util.UUID

suspend fun deleteGroup(cacheDataSource: CacheDataSource, group: XGroup) {
    cacheDataSource.groupDao.delete(group)

    // The command is built only after groupDao.delete returns, so an exception from the local
    // delete means no command is issued.
    cacheDataSource.queryScope.runCommand(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.GROUP_DELETE,
            payload = XIdPayload(id = group.id),
        )
    )
}

suspend fun updateGroup(cacheDataSource: CacheDataSource, group: XGroup) {
    cacheDataSource.groupDao.update(group)
    cacheDataSource.queryScope.runCommand(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.GROUP_UPDATE,
            payload = XGroupPayload(
                id = group.id,
                name = group.name,
            ),
        )
    )
}

suspend fun createGroup(cacheDataSource: CacheDataSource, group: XGroup) {
    cacheDataSource.groupDao.insert(group)
    cacheDataSource.queryScope.runCommand(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.GROUP_CREATE,
            payload = XGroupPayload(
                id = group.id,
                name = group.name,
            ),
        )
    )
}
