/*
 * A function object that switches on an integer kind. Each kind reads the stored first and second
 * values and the single argument as fixed types, then runs one step: finishing a provider link,
 * unlink or sign-in, adjusting navigation options, navigating a back-stack entry, reporting upload
 * progress, forwarding editor dialog and picker results, or running a database insert or update.
 * The first and second values are fixed at construction, and each call supplies the third. A value
 * of the wrong type for its kind fails with ClassCastException at its cast. Most branches return
 * Unit. Kind 4 returns a back-stack entry or null, and the delegating kinds return whatever their
 * target returns.
 */
package integration

import android.view.View
import android.widget.PopupWindow
import app.billing.EntitlementDao
import app.channel.ProgressChannel
import app.channel.ProgressProducer
import app.coroutine.ContentAction
import app.data.convert.Converters
import app.data.dao.CalendarDao
import app.data.dao.CollapsedStateDao
import app.data.dao.CollapsedStateQueries
import app.data.dao.CollapsedStateStore
import app.data.dao.SyncDao
import app.dialog.ConfirmDialog
import app.dispatch.TaskDispatcher
import app.factory.BackStackEntry
import app.factory.NavNode
import app.factory.NavNodeGraph
import app.factory.NavOptionsSpec
import app.factory.NavigationController
import app.factory.NavigationOptions
import app.factory.NodeNavigator
import app.factory.NodeWalker
import app.flow.FlowState
import app.flow.MutableFlowState
import app.handler.HandlerScheduler
import app.icons.IconPicker
import app.integration.GoogleSignInHelper
import app.integration.IntegrationState
import app.options.OptionPicker
import app.picker.ValuePicker
import app.prefs.PreferenceStore
import app.result.Success
import app.signin.MicrosoftSignInHelper
import app.signin.SignInRequest
import androidx.sqlite.SQLiteConnection
import app.upload.UploadEvent
import app.upload.model.UploadProgress
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.storage.UploadTask
import com.prilera.billing.XEntitlement
import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.content.ContentMenuPopup
import com.prilera.core.component.content.SelectionAction
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.model.XCalendar
import com.prilera.model.XCollapsedState
import com.prilera.model.XHeading
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XSync
import com.prilera.model.XTag
import com.prilera.model.XTask
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import java.time.LocalDateTime
import java.util.ArrayList
import kotlin.coroutines.Continuation

/**
 * The kinds of ActionDispatcher that nothing in the program constructs: library code merged into it
 * (the navigation controller's pop-up-to options and navigator step, the coroutine handler's
 * removeCallbacks on cancellation, a storage upload's progress) and handlers of an older layout
 * whose classes exist nowhere (provider link/unlink results, the Microsoft sign-in token, dialog
 * and picker results of the editors, Room insert/update statements the DAOs now run themselves).
 * Kept here, out of the build, as the first commit wrote them; ActionDispatcher keeps the content
 * menu (kind 9).
 */
class ActionDispatcherLibrary(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    /**
     * Each call handles one result, and the kind decides how finalResponse is read. A kind with no
     * branch of its own, including a negative one, reaches the last branch, which expects a
     * SyncDao.
     */
    override fun invoke(finalResponse: Any?): Any? {
        return when (this.kind) {
            // Kind 0 runs after an unlink finishes. It copies the current user's remaining
            // providers into the provider store, and the not-null assertion throws if no user is
            // signed in by then.
            0 -> {
                val unlinker = this.first as ProviderUnlinker
                val request = this.second as UnlinkRequest
                val authResult = finalResponse as AuthResult?
                unlinker.providerStore.update(unlinker.auth.currentUser!!.providerData)
                // The result is updated after the store, so anything reacting to it finds the
                // provider list already refreshed.
                request.unlinkResult.updateState(null, Success(0))
                Unit
            }
            // Kind 1 mirrors kind 0 for a link, but the success carries the credential that was
            // linked, which may be null.
            1 -> {
                val state = this.first as IntegrationState
                val credential = this.second as AuthCredential?
                val authResult = finalResponse as AuthResult?
                state.providerStore.update(state.auth.currentUser!!.providerData)
                state.linkResult.updateState(null, Success(credential))
                Unit
            }
            // Kind 2 finishes a Google sign-in. The listener hears "Google" before the result
            // state changes.
            2 -> {
                val helper = this.first as GoogleSignInHelper
                val credential = this.second as AuthCredential?
                val authResult = finalResponse as AuthResult?
                helper.signInListener.onSignedIn("Google")
                // The lazy value must be a MutableFlowState, and it is cast again to FlowState to
                // reach updateState.
                val value = helper.lazyResult.value as MutableFlowState
                val success = Success(credential)
                val flowState = value as FlowState
                flowState.updateState(null, success)
                Unit
            }
            // Kind 3 fills a navigation options builder for a move to destination.
            3 -> {
                val destination = this.first as NavNode
                val controller = (this.second as NavigationController).impl
                val builder = finalResponse as NavOptionsSpec
                val anim = builder.anim
                // Enter and exit animations are always zeroed for this navigation.
                anim.enter = 0
                anim.exit = 0
                // A destination that is not a graph only gets its animations zeroed, and no pop is
                // set.
                if (destination is NavNodeGraph) {
                    // Walk the sequence produced from the destination graph until a node equals
                    // the current node's parent. A match leaves `popUpTo` unset, so the back stack
                    // is kept.
                    val iterator = generateSequence(destination, NodeWalker(3)).iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            // Pop up to the last node reached from the controller's graph
                            val roots = generateSequence(controller.graph(), NodeWalker(4)).iterator()
                            if (!roots.hasNext()) {
                                // An empty sequence fails the same way `Sequence.last()` does.
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            // This keeps the last element. For roots A, B, C it ends on C, and
                            // because inclusive is set, C itself is popped along with everything
                            // above it.
                            var last = roots.next()
                            while (roots.hasNext()) {
                                last = roots.next()
                            }
                            builder.popUpToRoute = (last as NavNode).details.route
                            builder.inclusive = true
                            break
                        }
                        val node = iterator.next() as NavNode
                        // The current node is read on every step. When it is null, current?.parent
                        // is null and never equals a node, so the walk runs to the end and the pop
                        // is set.
                        val current = controller.currentNode()
                        if (node == current?.parent) {
                            break
                        }
                    }
                }
                Unit
            }
            // Kind 4 takes one back-stack entry through the navigator and returns the entry to
            // keep, or null.
            4 -> {
                val navigator = this.first as NodeNavigator
                val options = this.second as NavigationOptions?
                val entry = finalResponse as BackStackEntry
                val argumentsHolder = entry.argumentsHolder
                var result: BackStackEntry? = null
                val target = entry.destination
                if (target != null) {
                    // The entry's arguments are passed as they stand, and the defaults are merged
                    // in only when a different node comes back.
                    val node = navigator.navigate(target, argumentsHolder.arguments(), options)
                    if (node != null) {
                        // The existing entry is reused when the navigator returns the same
                        // destination. Otherwise a new entry is built for the returned node. A
                        // null destination or a null navigation result yields null.
                        result = if (node == target) entry
                        else navigator.state().createEntry(node, node.withDefaultArgs(argumentsHolder.arguments()))
                    }
                }
                result
            }
            // Kind 5 finishes a Microsoft sign-in. finalResponse must be a non-null AuthResult
            // whose credential is an OAuthCredential, or the casts throw.
            5 -> {
                val helper = this.first as MicrosoftSignInHelper
                val request = this.second as SignInRequest
                val credential = (finalResponse as AuthResult).credential as OAuthCredential
                // The token is stored before the listener and the result observers are notified.
                PreferenceStore.getDefault(helper.context).edit()
                    .putString("Microsoft:sign-in-token", credential.accessToken).apply()
                // The provider name is passed in the same form kind 2 uses for Google.
                helper.signInListener.onSignedIn("Microsoft")
                request.result.updateState(null, Success(credential))
                Unit
            }
            // Kind 6 turns each upload snapshot into a percentage event.
            6 -> {
                val producer = this.first as ProgressProducer
                val uploadTask = this.second as UploadTask
                val snapshot = finalResponse as UploadTask.TaskSnapshot
                // Multiply before dividing so the result isn't truncated to zero. For example, 512
                // of 2048 bytes gives 25, and 1023 of 2048 gives 49. A total of zero throws
                // ArithmeticException.
                val progress = (100 * snapshot.bytesTransferred / snapshot.totalByteCount).toInt()
                // Each snapshot builds a new event holding the upload task and its percentage. The
                // offer goes through the producer cast to ProgressChannel, which throws for any
                // other producer.
                val event = UploadEvent(UploadProgress(uploadTask, progress, null, 12))
                (producer as ProgressChannel).offer(event)
                Unit
            }
            // Kind 7 inserts one entitlement through the DAO's insert adapter, on the connection
            // passed in.
            7 -> {
                val dao = this.first as EntitlementDao
                val xEntitlementItem = this.second as XEntitlement
                val connection = finalResponse as SQLiteConnection
                // The insert runs on the connection the caller passes in.
                dao.insertAdapter.insert(connection, xEntitlementItem)
                Unit
            }
            // Kind 8 hands the selected items, the dashboard and the confirm dialog to the
            // dashboard's handler and returns its result.
            8 -> DashboardFragment.handleDialogResult(
                this.first as List<*>,
                this.second as DashboardFragment,
                finalResponse as ConfirmDialog
            )
            10 -> {
                // The list holds the selected items. For example, one XHeading runs ContentAction
                // kind 8 with its message, while three tasks run the selection action with the
                // count 3 formatted into its message.
                val list = this.first as ArrayList<*>
                val fragment = this.second as ContentFragment
                val dialog = finalResponse as ConfirmDialog
                // A single item gets a type-specific action, and any other type throws before the
                // dialog is dismissed. An empty or multi-item list goes to the selection action
                // with its count.
                if (list.size == 1) {
                    // first() cannot fail here because the size is exactly 1.
                    val item = list.first()
                    if (item is XList) {
                        fragment.execute(ContentAction(7, null, fragment, item), fragment.getString(2132029540))
                    } else if (item is XHeading) {
                        fragment.execute(ContentAction(8, null, fragment, item), fragment.getString(2132029495))
                    } else {
                        if (item !is XTask) {
                            throw IllegalArgumentException("Invalid selected type -> $item")
                        }
                        fragment.execute(ContentAction(9, null, fragment, item), fragment.getString(2132029952))
                    }
                } else {
                    fragment.execute(
                        SelectionAction(fragment, list, null, 5),
                        fragment.getString(2132030021, list.size)
                    )
                }
                // The dialog is dismissed only after the action has been queued.
                dialog.dismiss()
                Unit
            }
            // Kind 11 runs when a scheduled task completes. It removes any pending posts of that
            // task from the scheduler's handler, whether finalResponse is null or a Throwable.
            11 -> {
                val scheduler = this.first as HandlerScheduler
                val task = this.second as TaskDispatcher
                val error = finalResponse as Throwable?
                scheduler.handler.removeCallbacks(task)
                Unit
            }
            // Kinds 12 to 18 forward an editor's dialog or picker result to a static handler of
            // that editor fragment. Each passes the fragment first, then the tag or picker, then
            // the result, and returns what the handler returns.
            12 -> ListEditorFragment.onTagDialogResult(this.first as ListEditorFragment, this.second as XTag, finalResponse as ConfirmDialog)
            13 -> ListEditorFragment.onIconSelected(this.first as ListEditorFragment, this.second as IconPicker, finalResponse as XIcon)
            14 -> ListEditorFragment.onValueSelected(this.first as ListEditorFragment, this.second as ValuePicker, finalResponse as String)
            15 -> TaskEditorFragment.onOptionSelected(this.first as TaskEditorFragment, this.second as OptionPicker, finalResponse as Int)
            16 -> TaskEditorFragment.onValueSelected(this.first as TaskEditorFragment, this.second as ValuePicker, finalResponse as String)
            17 -> TaskEditorFragment.onTagDialogResult(this.first as TaskEditorFragment, this.second as XTag, finalResponse as ConfirmDialog)
            18 -> TaskEditorFragment.onIconSelected(this.first as TaskEditorFragment, this.second as IconPicker, finalResponse as XIcon)
            // Kind 19 saves a list of calendars with the continuation passed in and returns what
            // saveAll returns for it.
            19 -> {
                val dao = this.first as CalendarDao
                val list = this.second as List<*>
                val continuation = finalResponse as Continuation<*>
                CalendarDao.saveAll(dao, list, continuation)
            }
            // Kinds 20, 21 and 24 insert one row, and kinds 22 and 25 insert a list. Each goes
            // through its owner's insert adapter, on the connection given as finalResponse.
            20 -> {
                val dao = this.first as CalendarDao
                val xCalendarItem = this.second as XCalendar
                val connection = finalResponse as SQLiteConnection
                dao.insertAdapter.insert(connection, xCalendarItem)
                Unit
            }
            21 -> {
                val dao = this.first as CollapsedStateDao
                val xCollapsedStateItem = this.second as XCollapsedState
                val connection = finalResponse as SQLiteConnection
                dao.insertAdapter.insert(connection, xCollapsedStateItem)
                Unit
            }
            22 -> {
                val dao = this.first as CollapsedStateDao
                val arrayList2 = this.second as ArrayList<*>
                val connection = finalResponse as SQLiteConnection
                dao.insertAdapter.insertAll(connection, arrayList2)
                Unit
            }
            // Kind 23 loads the collapsed state for a key that may be null, with the continuation
            // passed in, and returns the result of that load.
            23 -> {
                val dao = this.first as CollapsedStateDao
                val key = this.second as String?
                val continuation = finalResponse as Continuation<*>
                CollapsedStateQueries.load(dao, key, continuation)
            }
            24 -> {
                val store = this.first as CollapsedStateStore
                val xCollapsedStateItem2 = this.second as XCollapsedState
                val connection = finalResponse as SQLiteConnection
                store.insertAdapter.insert(connection, xCollapsedStateItem2)
                Unit
            }
            25 -> {
                val store = this.first as CollapsedStateStore
                val arrayList3 = this.second as ArrayList<*>
                val connection = finalResponse as SQLiteConnection
                store.insertAdapter.insertAll(connection, arrayList3)
                Unit
            }
            // Kind 26 records when an icon was last used, matching the icon by its unicode text.
            26 -> {
                val time = this.first as LocalDateTime?
                val unicode = this.second as String?
                val statement = (finalResponse as SqlConnection).prepare("UPDATE icon SET icon_used_on = ? WHERE icon_unicode = ?")
                // The statement is closed in `finally`, so it is released even when binding or
                // stepping throws.
                try {
                    // When the converter gives null, the used-on column is set to SQL NULL.
                    // Placeholders are numbered from 1, so 1 is the new value and 2 is the key.
                    val value = Converters.fromLocalDateTime(time)
                    if (value == null) statement.bindNull(1) else statement.bindText(1, value)
                    // A null key binds SQL NULL, and `= NULL` matches no row, so nothing is
                    // updated.
                    if (unicode == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, unicode)
                    }
                    // One step runs the update. Its return value is not read, so an update that
                    // matches nothing passes silently.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Kind 27 stores a list's view mode in the same way kind 26 stores the icon time: bind
            // the value, bind the key, step once and close.
            27 -> {
                val viewAs = this.first as ViewAsType
                val listId = this.second as String?
                val statement = (finalResponse as SqlConnection).prepare("UPDATE list SET list_view_as = ? WHERE list_id = ?")
                try {
                    val value = Converters.fromViewAsType(viewAs)
                    // A null from the converter writes SQL NULL into list_view_as.
                    if (value == null) statement.bindNull(1) else statement.bindText(1, value)
                    if (listId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, listId)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Kind 28 stores a list's sort order by list id, using the same bind, step and close
            // order.
            28 -> {
                val sortBy = this.first as SortByType
                val listId = this.second as String?
                val statement = (finalResponse as SqlConnection).prepare("UPDATE list SET list_sort_by = ? WHERE list_id = ?")
                try {
                    // The enum is stored by its name, so renaming a constant changes the stored
                    // text.
                    val value: String? = sortBy.name
                    if (value == null) statement.bindNull(1) else statement.bindText(1, value)
                    if (listId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, listId)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                // The final branch applies one sync record through SyncDao with the continuation
                // passed in and returns that call's result.
                val dao = this.first as SyncDao
                val sync = this.second as XSync
                val continuation = finalResponse as Continuation<*>
                SyncDao.applySync(dao, sync, continuation)
            }
        }
    }
}
