/*
 * Runs one of eight suspend branches chosen by caseIndex, casting owner, input and payload to the
 * types that branch expects, so a mismatched combination fails with ClassCastException. Cases 0
 * and 1 take the editor text from an EditorDialogBinding and send it through ReportSender, as
 * feedback or as a bug report. Any upstream failure becomes an ErrorEvent, and results go to a
 * ResultCollector along with the AlertDialog in payload. Cases 2 to 4 move lists or tasks to a
 * picked group, list or heading through fragment view models. The last three branches write to the
 * database inside performSuspending, then issue a sync command with a fresh random UUID.
 */
package app.dialogs

import androidx.appcompat.app.AlertDialog
import androidx.room.util.performSuspending
import app.common.LambdaFlow
import app.common.ResultCollector
import app.dao.DatabaseAction as DaoBlock
import grouppicker.GroupSelectedEvent as GroupPickerItem
import app.jobs.RepositoryJob
import picker.ListHeadingPicked as ListPickerItem
import integration.ActionDispatcher
import app.sync.ViewDaos as ListOptionsRepository
import app.sync.ListRepository
import app.sync.ReportSender
import app.sql.QueryBlock
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.model.XGroup
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.XListMovePayload
import com.prilera.model.XSortByPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.XViewAsPayload
import com.prilera.model.type.SortByType
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ViewAsType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.result.ErrorEvent
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Suspend action on lists and groups; [caseIndex] selects which one runs and how
 * [owner], [input] and [payload] are read.
 */
class ListActionContinuation(
    private val owner: Any?,
    private val input: Any?,
    private val payload: Any?,
    private val caseIndex: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (caseIndex) {
            0 -> {
                val binding = input as app.ui.binding.EditorDialogBinding
                val owner = this.owner as EditTextDialog
                // Reading value creates the SimpleViewModel through the dialog's factory on first
                // use.
                val editor = owner.viewModel.value
                val listName = binding.editor.text.toString()
                val actionBatchForID = editor.repository
                val action = ReportSender(ReportSender.Kind.FEEDBACK, actionBatchForID, listName)
                // catch turns any exception thrown upstream into one ErrorEvent carrying its
                // localized message, so the flow then completes normally; exceptions thrown inside
                // the collector are not caught here.
                val iterator = LambdaFlow(action).catch { emit(ErrorEvent(it.localizedMessage)) }
                // flowOn moves the ReportSender work and the catch onto Dispatchers.IO, while
                // collect runs in the caller's context.
                iterator.flowOn(Dispatchers.IO)
                    .collect(ResultCollector(binding, owner, payload as AlertDialog, 2))
            }
            1 -> {
                val binding = input as app.ui.binding.EditorDialogBinding
                // Same pattern as case 0, but the owner's viewModel is used directly, the kind is
                // BUG and the collector receives 3.
                val owner = this.owner as AboutDialog
                val editor = owner.viewModel
                val listName = binding.editor.text.toString()
                val actionBatchForID = editor.repository
                val action = ReportSender(ReportSender.Kind.BUG, actionBatchForID, listName)
                val iterator = LambdaFlow(action).catch { emit(ErrorEvent(it.localizedMessage)) }
                iterator.flowOn(Dispatchers.IO)
                    .collect(ResultCollector(binding, owner, payload as AlertDialog, 3))
            }
            2 -> {
                val listEntities = (this.owner as DashboardFragment).vm
                val entities = input as ArrayList<*>
                val results = (payload as GroupPickerItem).group
                val repository = listEntities.listService
                // RepositoryJob is the suspend block run on Dispatchers.IO, created with null and
                // 4 as its last arguments; withContext suspends until it returns.
                withContext(Dispatchers.IO, RepositoryJob(repository, entities, results, null, 4))
            }
            3 -> {
                val listEntities = (this.owner as ContentListFragment).vm
                val entities = input as ArrayList<*>
                val results = (payload as GroupPickerItem).group
                // Unlike case 2, this runs in the caller's context with no dispatcher switch.
                listEntities.moveListsToGroup(entities as ArrayList<XList>, results)
            }
            4 -> {
                val listEntities = (this.owner as ContentListFragment).vm
                val entities = input as ArrayList<XTask>
                val lists = payload as ListPickerItem
                val results = lists.list
                val heading = lists.heading
                // The picked item supplies both a list and a heading, so the tasks are moved to
                // that heading within that list.
                listEntities.moveTasksToHeading(entities, results, heading)
            }
            5 -> {
                // A null group is accepted; groupId is then null in both the database block and
                // the move payload.
                val group = payload as XGroup?
                val list = input as XList
                val repository = this.owner as ListRepository
                val listDao = repository.listDao
                val listId = list.id
                val groupId = group?.id
                // false and true request a writable transaction; it finishes before the command is
                // built, so if it throws, no LIST_MOVE command is sent.
                performSuspending(listDao.database, false, true, DaoBlock(3, groupId, listId))
                // Each command gets a new random UUID, so repeating the same move produces
                // distinct commands.
                val command = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.LIST_MOVE,
                    XListMovePayload(list.id, group?.id)
                )
                repository.dispatcherContext.runCommand(command)
            }
            6 -> {
                val value = payload as SortByType
                val listId = input as String
                val repository = this.owner as ListOptionsRepository
                val listDao = repository.widgetDao
                // QueryBlock receives 28 here and 27 in the else branch, together with the chosen
                // value and listId.
                performSuspending(listDao.database, false, true, QueryBlock(28, value, listId))
                val item = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.LIST_SORT_BY,
                    XSortByPayload(listId, value)
                )
                // Issued through queryScope, while case 5 uses the ListRepository's
                // dispatcherContext.
                repository.queryScope.runCommand(item)
            }
            else -> {
                // Every caseIndex other than 0 to 6, negative ones included, lands here and must
                // carry a ViewAsType payload and a String input.
                val value = payload as ViewAsType
                val listId = input as String
                val repository = this.owner as ListOptionsRepository
                val listDao = repository.widgetDao
                performSuspending(listDao.database, false, true, QueryBlock(27, value, listId))
                val item = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.LIST_VIEW_AS,
                    XViewAsPayload(listId, value)
                )
                // As in case 6, the command is issued only after the database block has returned.
                repository.queryScope.runCommand(item)
            }
        }
    }
}
