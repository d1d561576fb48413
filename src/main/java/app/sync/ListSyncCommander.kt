/*
 * Saves a list by insert or update, saves each of its tags, then dispatches a LIST_CREATE or
 * LIST_UPDATE sync command whose payload copies the list's fields.
 */
package app.sync

import com.prilera.model.XList
import com.prilera.model.XListPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.XTag
import com.prilera.model.type.SyncCommandType
import java.util.Locale
import java.util.UUID

internal class ListSyncCommander(private val service: ListRepository, private val list: XList, private val kind: Int) {
    suspend fun execute() {
        val dao = service.listDao
        // kind 0 creates the list, any other kind updates it
        val processor = if (kind == 0) {
            dao::insert
        } else {
            dao::update
        }

        // Tested the same way as the processor choice, so an insert pairs with LIST_CREATE and an
        // update with LIST_UPDATE.
        val command = if (kind == 0) {
            SyncCommandType.LIST_CREATE
        } else {
            SyncCommandType.LIST_UPDATE
        }

        processor.invoke(list)

        for (tag in list.tags) {
            // Tags are stored lowercased with the default locale, so Work and WORK save alike,
            // while the payload below keeps list.tags as given.
            service.tagDao.saveTag(XTag(list.id, tag.lowercase(Locale.getDefault())))
        }

        val cmd = XSyncCommand(
            UUID.randomUUID().toString(),
            command,
            XListPayload(
                list.id,
                list.groupId,
                list.icon,
                list.color,
                list.name,
                list.notes,
                list.tags,
                list.doDate,
                list.deadline,
            )
        )
        service.dispatcherContext.runCommand(cmd)
    }
}
