/*
 * Applies a server sync result to the local Room database through the adapter fields, then puts
 * back pending attachment uploads. syncAll stores the sync token, removes queued commands that the
 * server reports as succeeded, and stores membership and user. It then either resets and refills
 * groups, tags, lists, headings and tasks (full sync) or applies upserts and deletions
 * (incremental sync). Tags are tied to a list or task id: each stored list or task has its tag
 * rows cleared through deleteById and rewritten through insertTags. runCommand queues a command,
 * and syncAll deletes its row once the server marks its id SUCCEEDED.
 */
package app.dao

import adapters.EntityAdapter
import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import app.list.AppQueries
import timber.log.Timber
import com.prilera.database.Database_Impl
import com.prilera.model.XMembership
import com.prilera.model.XPendingAttachment
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XSyncToken
import com.prilera.model.XTag
import com.prilera.model.type.SyncStatusType.ABORTED
import com.prilera.model.type.SyncStatusType.FAILED
import com.prilera.model.type.SyncStatusType.SUCCEEDED

class DispatcherContext(val db: Database_Impl) {
    val tokenAdapter = EntityAdapter(14)
    val membershipAdapter = EntityAdapter(15)
    val commandAdapter = EntityAdapter(this, 16)
    val userAdapter = EntityAdapter(17)
    val groupAdapter = EntityAdapter(18)
    val listAdapter = EntityAdapter(19)
    val headingAdapter = EntityAdapter(20)
    val taskAdapter = EntityAdapter(21)
    val tagAdapter = EntityAdapter(22)
    val pendingAttachmentAdapter = MultiTableInserter(2)

    suspend fun syncAll(sync: XSync) {
        val token = XSyncToken(token = sync.syncToken)
        // performSuspending(db, false, true) runs the block on a writable connection inside a
        // transaction. Every write below uses the same call, so each step commits on its own
        // rather than all of syncAll at once.
        performSuspending(db, false, true) { connection ->
            tokenAdapter.sync(connection, token)
        }

        // A null status map skips this step. Only SUCCEEDED removes the queued command; FAILED and
        // ABORTED are only logged, so those commands stay in the command table.
        sync.syncStatus?.forEach { (id, status) ->
            when (status) {
                SUCCEEDED -> {
                    Timber.i("Sync command $id executed successfully")

                    performSuspending(db, false, true) { connection ->
                        commandAdapter.delete(connection, id)
                    }
                }
                FAILED -> Timber.w("Sync command $id has errors")
                ABORTED -> Timber.w("Sync command $id was aborted")
            }
        }

        // When the payload has no membership, an empty XMembership() is stored in place of the
        // previous one.
        val membership = sync.membership ?: XMembership()
        performSuspending(db, false, true) { connection ->
            membershipAdapter.sync(connection, membership)
        }
        Timber.i("Membership synced")

        val user = sync.user
        if (user != null) {
            performSuspending(db, false, true) { connection ->
                userAdapter.sync(connection, user)
            }
            Timber.i("User synced")
        }

        // Storing a task replaces its row, and the pending uploads of its attachments go with it
        // (ON DELETE CASCADE); those of the tasks stored again are put back below.
        val pendingAttachments = performSuspending(db, true, false, AppQueries(10)) as List<XPendingAttachment>

        // The pending attachments above are read with a read-only call and no transaction, before
        // any task is written. Reading them after the task steps would find the cascaded rows
        // already gone. In a full sync, groups, lists, headings and tasks must all be present,
        // because the !! below throw NullPointerException on a null one.
        if (sync.isFullSync) {
            performSuspending(db, false, true) { connection ->
                groupAdapter.reset(connection)
            }
            // Resetting tags once here clears every tag row, so the full-sync lists and tasks
            // below only need insertTags, not deleteById.
            performSuspending(db, false, true) { connection ->
                tagAdapter.reset(connection)
            }

            val groups = sync.groups!!
            performSuspending(db, false, true) { connection ->
                groupAdapter.insert(connection, groups)
            }
            Timber.i("Groups synced")

            performSuspending(db, false, true) { connection ->
                listAdapter.reset(connection)
            }
            val lists = sync.lists!!
            performSuspending(db, false, true) { connection ->
                listAdapter.insert(connection, lists)
            }
            // Each list yields one XTag per tag string, paired with the list id. For example, list
            // L with tags [x, y] gives XTag(L, x) and XTag(L, y).
            insertTags(sync.lists!!.flatMap {
                val list = it
                it.tags.map { tag -> XTag(list.id, tag) }
            })
            Timber.i("Lists synced")

            performSuspending(db, false, true) { connection ->
                headingAdapter.reset(connection)
            }
            val headings = sync.headings!!
            performSuspending(db, false, true) { connection ->
                headingAdapter.insert(connection, headings)
            }
            Timber.i("Headings synced")

            performSuspending(db, false, true) { connection ->
                taskAdapter.reset(connection)
            }
            val tasks = sync.tasks!!
            performSuspending(db, false, true) { connection ->
                taskAdapter.insert(connection, tasks)
            }
            insertTags(sync.tasks!!.flatMap {
                val task = it
                it.tags.map { tag -> XTag(task.id, tag) }
            })
            Timber.i("Tasks synced")
        } else {
            sync.groups?.let {
                performSuspending(db, false, true) { connection ->
                    groupAdapter.insert(connection, it)
                }
            }

            sync.deletedGroupIds?.forEach {
                performSuspending(db, false, true) { connection ->
                    groupAdapter.delete(connection, it)
                }
            }
            Timber.i("Groups synced")

            sync.lists?.let {
                performSuspending(db, false, true) { connection ->
                    listAdapter.insert(connection, it)
                }

                // The existing tag rows of each stored list are cleared before the new ones are
                // written, so a tag dropped on the server disappears locally.
                it.forEach {
                    deleteById(it.id)
                }

                insertTags(it.flatMap {
                    val list = it
                    it.tags.map { tag -> XTag(list.id, tag) }
                })
            }

            // A deleted list also loses its tag rows through deleteById.
            sync.deletedListIds?.forEach {
                performSuspending(db, false, true) { connection ->
                    listAdapter.delete(connection, it)
                }

                deleteById(it)
            }
            Timber.i("Lists synced")

            sync.headings?.let {
                performSuspending(db, false, true) { connection ->
                    headingAdapter.insert(connection, it)
                }
            }

            sync.deletedHeadingIds?.forEach {
                performSuspending(db, false, true) { connection ->
                    headingAdapter.delete(connection, it)
                }
            }
            Timber.i("Headings synced")

            sync.tasks?.let {
                performSuspending(db, false, true) { connection ->
                    taskAdapter.insert(connection, it)
                }

                it.forEach {
                    deleteById(it.id)
                }

                insertTags(it.flatMap {
                    val task = it
                    it.tags.map { tag -> XTag(task.id, tag) }
                })
            }

            // A deleted task also loses its tag rows through deleteById.
            sync.deletedTaskIds?.forEach {
                performSuspending(db, false, true) { connection ->
                    taskAdapter.delete(connection, it)
                }

                deleteById(it)
            }
            Timber.i("Tasks synced")
        }

        // Only tasks stored in this sync and not also deleted get their attachments back. For
        // example, tasks [a, b] with deletedTaskIds [b] gives [a]. In an incremental sync, pending
        // attachments of tasks not in sync.tasks were never cascaded, so they are left out of the
        // re-insert.
        val storedTaskIds = sync.tasks.orEmpty().map { it.id } - sync.deletedTaskIds.orEmpty().toSet()
        performSuspending(db, false, true) { connection ->
            pendingAttachmentAdapter.insert(connection, pendingAttachments.filter { it.taskId in storedTaskIds })
        }
    }

    /**
     * The command stays queued until a later syncAll sees its id with status SUCCEEDED.
     */
    suspend fun runCommand(command: XSyncCommand) {
        performSuspending(db, false, true) { connection ->
            commandAdapter.insert(connection, command)
        }
    }

    /**
     * syncAll calls this with list and task ids. It removes the tag rows for that id through
     * tagAdapter and leaves the list or task row itself untouched.
     */
    suspend fun deleteById(id: String) {
        performSuspending(db, false, true) { connection ->
            tagAdapter.delete(connection, id)
        }
    }

    /**
     * All the given tags are written in one transaction; an empty list still opens one.
     */
    suspend fun insertTags(tags: List<XTag>) {
        performSuspending(db, false, true) { connection ->
            tagAdapter.insert(connection, tags)
        }
    }
}
