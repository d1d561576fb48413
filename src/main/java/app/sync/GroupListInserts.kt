package app.sync

import com.prilera.model.XGroup
import com.prilera.model.XGroupPayload
import com.prilera.model.XList
import com.prilera.model.XSyncCommand
import com.prilera.model.type.SyncCommandType
import java.util.UUID

/** Stores the new [group] with the new [list] in it, and queues the create commands of both. */
internal suspend fun ListRepository.insertGroup(list: XList?, group: XGroup?) {
    insertGroupLists(arrayListOf(list), group)
}

/** Stores the new [group] with the new [lists] in it, and queues the create commands of all. */
internal suspend fun ListRepository.insertGroupLists(lists: ArrayList<*>?, group: XGroup?) {
    GroupDao(database).insert(group!!)
    dispatcherContext.runCommand(
        XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.GROUP_CREATE, XGroupPayload(id = group.id, name = group.name))
    )
    for (list in lists!!) {
        ListSyncCommander(this, (list as XList).copy(groupId = group.id), 0).execute()
    }
}
