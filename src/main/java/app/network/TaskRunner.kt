/*
 * Runs one of twelve asynchronous jobs, chosen by an integer kind, against three untyped arguments
 * that the job casts to the types it needs. Most jobs go through a set of agenda items or rows,
 * number the visible entries in order, collect an update action only where a stored position,
 * date, heading or parent differs, and write those updates in one database transaction only when
 * there is at least one. The other jobs track work constraints, register or unregister a device
 * for a worker, reload calendar events, delete a resource while emitting progress events, and load
 * the current user for a welcome screen. run is the only entry point. It returns Unit for every
 * job except the device job, which returns a worker result.
 */
package app.network

import app.agenda.items.AgendaItem
import timber.log.Timber
import app.agenda.items.HeadingItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.util.isInAfternoon
import app.util.isInEvening
import app.util.isInMorning
import app.util.isInNight
import app.worker.DeviceAction
import app.device.DeviceActionEvent
import app.home.HeadingDates
import com.google.firebase.perf.FirebasePerformance
import app.settings.SettingsHelper
import app.worker.ActionHolder
import app.sync.ListRepository
import app.sync.ProviderBundle
import app.sync.SyncSource
import app.sync.TaskCommands
import app.sync.TasksSyncContext
import app.sync.ViewDaos
import app.sync.getCalendars
import app.sync.getEvents
import app.sync.insertGroup
import app.sync.insertGroupLists
import app.sync.renderTasks
import app.sync.renderUpcoming
import app.sync.replaceAll
import app.sync.reorderByDate
import app.sync.reorderByParent
import app.sync.reorderByTime
import app.sync.syncUpdate
import app.result.ErrorResult
import app.result.ExceptionResult
import types.HeadingType
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SuccessResult
import util.isWaiting as isSubtaskLike
import androidx.work.impl.model.WorkSpec as WorkRequestSpec
import androidx.work.impl.constraints.OnConstraintsStateChangedListener as ConstraintsListener
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.room.withTransaction
import androidx.work.ListenableWorker
import com.prilera.core.worker.DeviceWorker
import com.prilera.model.UpdatePositionAction
import com.prilera.model.UpdatePositionDeadlineAction
import com.prilera.model.UpdatePositionDoDateAction
import com.prilera.model.UpdatePositionGroupAction
import com.prilera.model.UpdatePositionHeadingAction
import com.prilera.model.UpdatePositionListAction
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XList
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.welcome.presentation.ui.WelcomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * Holds the job selector and its arguments until run is called. receiver, argA and argB have
 * different meanings for each kind, and some kinds ignore some of them.
 */
class TaskRunner(
    val kind: Int,
    val receiver: Any?,
    val argA: Any?,
    val argB: Any?
) {

    // Runs the body selected by kind; input is the flow collector (kind 10) or the coroutine scope (kind 11).
    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? {
        // The casts are nullable, so a null argument passes here and the selected job fails later
        // on its first !!, while a non-null argument of the wrong type throws ClassCastException
        // here. Any kind outside 0 to 10, including a negative one, reaches runWelcome.
        return when (kind) {
            0 -> runSpecFilter(receiver as WorkConstraintsTracker?, argA as WorkRequestSpec?, argB as ConstraintsListener?)
            1 -> runDeviceAction(argB as DeviceWorker?)
            2 -> runRenderToday(receiver as ProviderBundle?, argA as LocalDate?, argB as LocalDate?)
            3 -> runInsertGroup(receiver as ListRepository?, argA as XList?, argB as XGroup?)
            4 -> runInsertGroupList(receiver as ListRepository?, argA as ArrayList<*>?, argB as XGroup?)
            // Casts to a generic list are unchecked, so the element type is not verified here. A
            // wrong element fails only where the job inspects it.
            5 -> runRenderByList(receiver as List<AgendaItem>?, argA as TaskCommands?, argB as ViewAsType?)
            6 -> runRenderTasks(receiver as ViewDaos?, argA as String?, argB as SortByType?)
            7 -> runRenderUpcoming(receiver as ViewDaos?, argA as String?, argB as ViewAsType?)
            8 -> runRenderReorder(receiver as List<AgendaItem>?, argA as SortByType?, argB as SyncSource?)
            9 -> runRenderByTags(receiver as List<AgendaItem>?, argA as TasksSyncContext?, argB as ViewAsType?)
            // For this kind and the default one, input is cast without ?, so a null input throws
            // NullPointerException before the job starts.
            10 -> runDeleteResource(input as FlowCollector<Any?>, argA as ActionHolder?, argB as String?)
            else -> runWelcome(input as CoroutineScope, argA as WelcomeFragment?, argB)
        }
    }

    // Combines the state of every constraint that applies to the spec and reports each distinct change.
    private suspend fun runSpecFilter(helper: WorkConstraintsTracker?, spec: WorkRequestSpec?, listener: ConstraintsListener?): Any? {
        // Throws NullPointerException when the helper or spec is null. The tracker combines the
        // controllers that apply to the spec; equal consecutive states are dropped, so the listener
        // hears only changes. collect suspends until the tracking ends, so Unit is returned only
        // then.
        helper!!.track(spec!!)
            .distinctUntilChanged()
            .collect { state -> listener!!.onConstraintsStateChanged(spec, state) }
        return Unit
    }

    /**
     * Returns a WorkManager result. Failure means the user is not logged in, retry means the token
     * call threw, and success means the register or unregister call completed.
     */
    private suspend fun runDeviceAction(worker: DeviceWorker?): Any? {
        // An early failure here posts no DeviceActionEvent, because it returns before the try
        // block.
        if (!worker!!.currentState.isLoggedIn) {
            return ListenableWorker.Result.failure()
        }
        val actionName = worker.inputData.getString("action")
        // These lookups sit outside the try, so a missing key or an unknown action name throws out
        // of run instead of producing a retry result.
        val deviceAction = DeviceAction.valueOf(actionName!!)
        val deviceId = worker.inputData.getString("device-id")!!
        try {
            val counts = worker.tokens
            when (deviceAction) {
                DeviceAction.REGISTER -> {
                    Timber.d("Registering device -> $deviceId")
                    counts.registerId(deviceId)
                }
                DeviceAction.UNREGISTER -> {
                    Timber.d("Unregistering device -> $deviceId")
                    counts.unregisterId(deviceId)
                }
            }
        } catch (e: Exception) {
            // Any Exception from the token call is logged and turned into retry, so WorkManager
            // schedules the work again.
            Timber.e(e, "Error while performing device $deviceAction -> $deviceId")
            return ListenableWorker.Result.retry()
        } finally {
            // Runs on both the success and the retry path, so listeners receive the event whether
            // or not the token call succeeded.
            worker.events.post(DeviceActionEvent(deviceAction))
        }
        return ListenableWorker.Result.success()
    }

    // Loads the events of all enabled calendars for the date range and stores them.
    private suspend fun runRenderToday(bundle: ProviderBundle?, startDate: LocalDate?, endDate: LocalDate?): Any? {
        // Only enabled calendars contribute IDs. With none enabled, an empty list is passed on to
        // the provider query.
        val calendarIds = bundle!!.calendarDao.getCalendars()
            .filter { it.isEnabled }
            .map { it.id }
        // Only the provider query is moved to the IO dispatcher. The DAO calls run on the caller's
        // context.
        val events = withContext(Dispatchers.IO) {
            bundle.calendarProvider.getEvents(calendarIds, startDate, endDate)
        }
        // The whole fetched result, even an empty one, goes to replaceAll in a single call.
        bundle.eventDao.replaceAll(events)
        return Unit
    }

    private suspend fun runInsertGroup(repo: ListRepository?, list: XList?, group: XGroup?): Any? {
        val db = repo!!.database
        // Room's suspending transaction commits the insert as a whole and rolls it back if
        // insertGroup throws.
        db.withTransaction {
            repo.insertGroup(list, group)
        }
        return Unit
    }

    private suspend fun runInsertGroupList(repo: ListRepository?, lists: ArrayList<*>?, group: XGroup?): Any? {
        val db = repo!!.database
        // Same transactional wrapping as runInsertGroup. The list of lists is passed through
        // unchanged and unchecked.
        db.withTransaction {
            repo.insertGroupLists(lists, group)
        }
        return Unit
    }

    /**
     * Flattens the agenda into heading and task entries, renumbers them, and writes heading and
     * task positions that changed.
     */
    private suspend fun runRenderByList(items: List<AgendaItem>?, commands: TaskCommands?, viewAs: ViewAsType?): Any? {
        val positions = ArrayList<AgendaItem>()
        for (item in items!!) {
            if (item is HeadingItem) {
                // The "no-heading" heading gets no position itself, and currentHeading is not
                // reset for it. Tasks after it keep the previous heading's ID, or null if it comes
                // first.
                if (item.heading.id != "no-heading") {
                    positions.add(item)
                }
                if (viewAs == ViewAsType.BOARD || item.isCollapsed) {
                    // Children are added unfiltered. A child that is neither a heading nor a task
                    // makes the second pass throw at the type check.
                    positions.addAll(item.children)
                }
            } else if (item is TaskItem) {
                positions.add(item)
            }
        }
        val updates = ArrayList<UpdatePositionAction>()
        val headingUpdates = ArrayList<UpdatePositionHeadingAction>()
        var currentHeading: String? = null
        // These are two independent counters. taskPosition numbers headings, and taskHeading
        // numbers tasks continuously across headings without resetting. Example: with [H1, T1, T2,
        // H2, T3], H1 gets 0, T1 gets 0 and T2 gets 1 under H1, H2 gets 1, and T3 gets 2 under H2.
        var taskPosition = 0L
        var taskHeading = 0L
        for (entry in positions) {
            if (entry is HeadingItem) {
                val heading = entry.heading
                currentHeading = heading.id
                if (heading.position != taskPosition) {
                    updates.add(UpdatePositionAction(heading.id, taskPosition))
                }
                taskPosition++
            } else {
                if (entry !is TaskItem) {
                    throw IllegalArgumentException("Invalid item type -> " + entry)
                }
                val task = entry.task
                // A task is rewritten when either its position or its heading differs, and both
                // values are sent together.
                if (task.position != taskHeading || task.headingId != currentHeading) {
                    headingUpdates.add(UpdatePositionHeadingAction(task.id, taskHeading, currentHeading))
                }
                taskHeading++
            }
        }
        // When nothing changed, no transaction is opened and nothing is synced.
        if (updates.isNotEmpty() || headingUpdates.isNotEmpty()) {
            commands!!.database.withTransaction {
                commands.syncUpdate(updates, headingUpdates)
            }
        }
        return Unit
    }

    private suspend fun runRenderTasks(views: ViewDaos?, listId: String?, sortBy: SortByType?): Any? {
        val db = views!!.database
        // Rendering runs inside one transaction, so its writes are applied together or rolled back
        // together.
        db.withTransaction {
            views.renderTasks(listId, sortBy)
        }
        return Unit
    }

    private suspend fun runRenderUpcoming(views: ViewDaos?, listId: String?, viewAs: ViewAsType?): Any? {
        val db = views!!.database
        // Same transactional wrapping as runRenderTasks, with the view type in place of the sort
        // type.
        db.withTransaction {
            views.renderUpcoming(listId, viewAs)
        }
        return Unit
    }

    // Recomputes positions (and dates or parents) of the dated items according to the sort type.
    private suspend fun runRenderReorder(items: List<AgendaItem>?, sortBy: SortByType?, source: SyncSource?): Any? {
        // Because && binds tighter than ||, each line is a separate condition. All headings except
        // Google Calendar ones are kept, together with lists and tasks that have a do date.
        val tasks = ArrayList<AgendaItem>()
        for (item in items!!) {
            if (item is HeadingItem && item.heading.type != HeadingType.GOOGLE_CALENDAR ||
                item is XListItem && item.list.doDate != null ||
                item is TaskItem && item.task.doDate != null
            ) {
                tasks.add(item)
            }
        }
        when (sortBy) {
            SortByType.DEFAULT -> {
                // Headings act as section markers. Each one sets date, flexibleTime and overdue
                // for the items that follow it until the next heading.
                var flexibleTime: FlexibleTimeType? = null
                val today = LocalDate.now()
                val afternoon = SettingsHelper.afternoonTime
                val evening = SettingsHelper.eveningTime
                val night = SettingsHelper.nightTime
                val listUpdates = ArrayList<UpdatePositionDoDateAction>()
                val taskUpdates = ArrayList<UpdatePositionDoDateAction>()
                var date: LocalDate? = null
                var overdue = false
                var position = 0L
                for (item in tasks) {
                    if (item is HeadingItem) {
                        val heading = item.heading
                        // The heading ID ends with the name of its section
                        val section = heading.id.substring(heading.id.lastIndexOf(':') + 1)
                        when (section) {
                            "MORNING", "AFTERNOON", "EVENING", "NIGHT" -> {
                                // The four section names match the FlexibleTimeType constants used
                                // below, so valueOf resolves them.
                                flexibleTime = FlexibleTimeType.valueOf(section)
                                date = today
                                overdue = false
                            }
                            "OVERDUE" -> {
                                overdue = true
                                flexibleTime = null
                                date = null
                            }
                            "ANYTIME" -> {
                                date = today
                                flexibleTime = null
                                overdue = false
                            }
                            else -> throw IllegalArgumentException("Invalid heading ID -> " + heading.id)
                        }
                        continue
                    }
                    if (item !is TaskItem && item !is XListItem) {
                        throw IllegalArgumentException("Invalid item type -> $item")
                    }
                    val id: String
                    val doDate: XDateTime
                    val itemPosition: Long
                    val updates: ArrayList<UpdatePositionDoDateAction>
                    when (item) {
                        is TaskItem -> {
                            val task = item.task
                            id = task.id
                            doDate = task.doDate!!
                            itemPosition = task.position
                            updates = taskUpdates
                        }
                        is XListItem -> {
                            val list = item.list
                            id = list.id
                            doDate = list.doDate!!
                            itemPosition = list.position
                            updates = listUpdates
                        }
                        else -> throw IllegalArgumentException("Invalid item type -> $item")
                    }
                    // In a flexible section, the helper checks the do date against the configured
                    // slot boundaries. In the ANYTIME or OVERDUE sections, or before any heading,
                    // flexibleTime is null, so the item fits only when it is dated today and has
                    // no flexible time of its own.
                    val inTimeSlot = when (flexibleTime) {
                        FlexibleTimeType.MORNING -> isInMorning(doDate, afternoon)
                        FlexibleTimeType.AFTERNOON -> isInAfternoon(doDate, afternoon, evening)
                        FlexibleTimeType.EVENING -> isInEvening(doDate, evening, night)
                        FlexibleTimeType.NIGHT -> isInNight(doDate, night)
                        else -> LocalDate.now() == doDate.date && flexibleTime == doDate.flexibleTime
                    }
                    // Overdue items keep their do date and position
                    if (!overdue && (doDate.date != date || !inTimeSlot || itemPosition != position)) {
                        // date is null only before the first heading, and then the do date is
                        // cleared. Example: under ANYTIME, an item dated today with flexibleTime
                        // MORNING does not fit, so it becomes today with time null and
                        // flexibleTime null.
                        val newDoDate = if (date != null) {
                            doDate.copy(
                                date = date,
                                time = if (inTimeSlot) doDate.time else null,
                                flexibleTime = if (!inTimeSlot) flexibleTime else doDate.flexibleTime
                            )
                        } else {
                            null
                        }
                        // Lists and tasks go to separate batches, but both share one position
                        // sequence.
                        updates.add(UpdatePositionDoDateAction(id, position, newDoDate))
                    }
                    // Positions advance for overdue items too, so later items are numbered after
                    // them.
                    position++
                }
                if (listUpdates.isEmpty() && taskUpdates.isEmpty()) {
                    return Unit
                }
                source!!.database.withTransaction {
                    source.reorderByTime(listUpdates, taskUpdates)
                }
            }
            SortByType.DATE_ASC, SortByType.DATE_DESC -> {
                // Descending order starts at the last index and counts down. With three items, the
                // positions are 2, 1 and 0.
                var position = if (sortBy == SortByType.DATE_ASC) {
                    0L
                } else {
                    (tasks.count { it is TaskItem || it is XListItem } - 1).toLong()
                }
                // These batches are typed as Any because each can hold both do-date and deadline
                // actions.
                val listUpdates = ArrayList<Any>()
                val taskUpdates = ArrayList<Any>()
                var date: LocalDate? = null
                for (item in tasks) {
                    if (item is HeadingItem) {
                        // The date for the following items is derived from the heading ID. Items
                        // before the first heading keep date null, so their moved date is cleared.
                        date = HeadingDates.dateOf(item.heading.id)
                        continue
                    }
                    if (item !is XListItem && item !is TaskItem) {
                        throw IllegalArgumentException("Invalid item type -> $item")
                    }
                    val id: String
                    val itemPosition: Long
                    val doDate: XDateTime?
                    val deadline: XDateTime?
                    val updates: ArrayList<Any>
                    when (item) {
                        is XListItem -> {
                            val list = item.list
                            id = list.id
                            itemPosition = list.position
                            doDate = list.doDate
                            deadline = list.deadline
                            updates = listUpdates
                        }
                        is TaskItem -> {
                            val task = item.task
                            id = task.id
                            itemPosition = task.position
                            doDate = task.doDate
                            deadline = task.deadline
                            updates = taskUpdates
                        }
                        else -> throw IllegalArgumentException("Invalid type -> $item")
                    }
                    if (doDate != null) {
                        if (itemPosition != position || doDate.date != date) {
                            // Only the date is replaced. The time and flexible time of the do date
                            // are kept.
                            val newDoDate = if (date != null) doDate.copy(date = date) else null
                            updates.add(UpdatePositionDoDateAction(id, position, newDoDate))
                        }
                    } else {
                        if (deadline == null) {
                            throw IllegalArgumentException("No do date or deadline found -> $item")
                        }
                        if (itemPosition != position || deadline.date != date) {
                            val newDeadline = if (date != null) deadline.copy(date = date) else null
                            updates.add(UpdatePositionDeadlineAction(id, position, newDeadline))
                        }
                    }
                    position = if (sortBy == SortByType.DATE_ASC) position + 1L else position - 1L
                }
                if (taskUpdates.isEmpty() && listUpdates.isEmpty()) {
                    return Unit
                }
                source!!.database.withTransaction {
                    source.reorderByDate(listUpdates, taskUpdates)
                }
            }
            SortByType.PARENT_ASC, SortByType.PARENT_DESC -> {
                var position = if (sortBy == SortByType.PARENT_ASC) {
                    0L
                } else {
                    (tasks.count { it is TaskItem || it is XListItem } - 1).toLong()
                }
                val groupUpdates = ArrayList<UpdatePositionGroupAction>()
                val listUpdates = ArrayList<UpdatePositionListAction>()
                // parentId and parentType describe the most recent heading. The "no-heading"
                // heading resets both to null, so items below it are detached from their parent.
                var parentId: String? = null
                var parentType: HeadingType? = null
                for (item in tasks) {
                    if (item is HeadingItem) {
                        val heading = item.heading
                        parentId = if (heading.id != "no-heading") heading.id else null
                        parentType = if (parentId != null) heading.type else null
                    } else if (item is TaskItem) {
                        // A task may only move under a list heading or out of its list
                        val canMove = parentId == null || parentType == HeadingType.LIST
                        val task = item.task
                        val newPosition = if (task.position != position) position else task.position
                        // Example: a task in list "a" below a GROUP heading "g" has canMove false,
                        // so it keeps "a" and only its position can change.
                        val newListId = if (task.listId != parentId && canMove) parentId else task.listId
                        if (newPosition != task.position || newListId != task.listId) {
                            listUpdates.add(UpdatePositionListAction(task.id, newPosition, newListId))
                        }
                        // Only lists and tasks advance the counter. Headings take no position.
                        position = if (sortBy == SortByType.PARENT_ASC) position + 1L else position - 1L
                    } else {
                        if (item !is XListItem) {
                            throw IllegalArgumentException("Invalid item type -> $item")
                        }
                        // A list may only move under a group heading or out of its group
                        val canMove = parentId == null || parentType == HeadingType.GROUP
                        val list = item.list
                        val newPosition = if (list.position != position) position else list.position
                        // Mirrors the task case. A list below a LIST heading keeps its group,
                        // while a GROUP heading or "no-heading" can reassign it.
                        val newGroupId = if (list.groupId != parentId && canMove) parentId else list.groupId
                        if (newPosition != list.position || newGroupId != list.groupId) {
                            groupUpdates.add(UpdatePositionGroupAction(list.id, newPosition, newGroupId))
                        }
                        position = if (sortBy == SortByType.PARENT_ASC) position + 1L else position - 1L
                    }
                }
                if (groupUpdates.isEmpty() && listUpdates.isEmpty()) {
                    return Unit
                }
                source!!.database.withTransaction {
                    source.reorderByParent(groupUpdates, listUpdates)
                }
            }
            else -> throw IllegalArgumentException("Invalid reordering sort type -> $sortBy")
        }
        return Unit
    }

    // Recomputes positions and dates of the items below each date heading.
    private suspend fun runRenderByTags(items: List<AgendaItem>?, context: TasksSyncContext?, viewAs: ViewAsType?): Any? {
        val entries = ArrayList<AgendaItem>()
        for (item in items!!) {
            if (item is HeadingItem) {
                entries.add(item)
                if (viewAs == ViewAsType.BOARD || item.isCollapsed) {
                    entries.addAll(item.children.filter { it is XListItem || it is TaskItem })
                }
            } else if (item is XListItem) {
                entries.add(item)
            } else if (item is TaskItem && !item.task.isSubtaskLike()) {
                entries.add(item)
            }
        }
        val listUpdates = ArrayList<Any>()
        val taskUpdates = ArrayList<Any>()
        var date: LocalDate? = null
        var position = 0L
        // Positions count up across all non-heading entries, starting at 0.
        for (item in entries) {
            if (item is HeadingItem) {
                date = HeadingDates.dateOf(item.heading.id)
                continue
            }
            if (item !is XListItem && item !is TaskItem) {
                throw IllegalArgumentException("Invalid item type -> $item")
            }
            val id: String
            val itemPosition: Long
            val doDate: XDateTime?
            val deadline: XDateTime?
            val updates: ArrayList<Any>
            when (item) {
                is XListItem -> {
                    val list = item.list
                    id = list.id
                    itemPosition = list.position
                    doDate = list.doDate
                    deadline = list.deadline
                    updates = listUpdates
                }
                is TaskItem -> {
                    val task = item.task
                    id = task.id
                    itemPosition = task.position
                    doDate = task.doDate
                    deadline = task.deadline
                    updates = taskUpdates
                }
                else -> throw IllegalArgumentException("Invalid type -> $item")
            }
            // Items without a do date are placed by their deadline instead. Example: a task with
            // no do date, a deadline on E, position 0, sitting under a heading for D, gets its
            // deadline moved to D at position 0.
            if (doDate != null) {
                if (itemPosition != position || doDate.date != date) {
                    val newDoDate = if (date != null) doDate.copy(date = date) else null
                    updates.add(UpdatePositionDoDateAction(id, position, newDoDate))
                }
            } else {
                // An item with neither a do date nor a deadline cannot be placed, so the job
                // throws.
                if (deadline == null) {
                    throw IllegalArgumentException("No do date or deadline found -> $item")
                }
                if (itemPosition != position || deadline.date != date) {
                    val newDeadline = if (date != null) deadline.copy(date = date) else null
                    updates.add(UpdatePositionDeadlineAction(id, position, newDeadline))
                }
            }
            position++
        }
        if (listUpdates.isNotEmpty() || taskUpdates.isNotEmpty()) {
            // The list and task batches are synced together in one transaction, and only when
            // something changed.
            context!!.database.withTransaction {
                context.syncUpdate(listUpdates, taskUpdates)
            }
        }
        return Unit
    }

    /**
     * Emits LoadingEvent first, then exactly one success or error event for a recognised result
     * type.
     */
    private suspend fun runDeleteResource(collector: FlowCollector<Any?>, holder: ActionHolder?, id: String?): Any? {
        collector.emit(LoadingEvent(null))
        val service = holder!!.service
        // The trace covers only the delete call on the IO dispatcher, not the emissions.
        val trace = FirebasePerformance.startTrace("delete")
        val result = withContext(Dispatchers.IO) {
            service.delete(id)
        }
        trace.stop()
        // This when is a statement, so a result of any other type emits nothing after the loading
        // event.
        when (result) {
            is SuccessResult -> {
                collector.emit(SuccessResult(Unit))
            }
            is ErrorResult -> {
                collector.emit(ErrorEvent(result.error.message))
            }
            is ExceptionResult -> {
                collector.emit(ErrorEvent(result.exception.localizedMessage))
            }
        }
        return Unit
    }

    /**
     * The repository is read on the IO dispatcher through flowOn, while onUserLoaded runs in the
     * caller's context with the extra argument and scope passed through.
     */
    private suspend fun runWelcome(scope: CoroutineScope, fragment: WelcomeFragment?, arg: Any?): Any? {
        val repository = fragment!!.vm.userRepository
        // The flow emits a single value, so onUserLoaded is called exactly once per run.
        flow { emit(repository.currentUser()) }
            .flowOn(Dispatchers.IO)
            .collect { user -> fragment.onUserLoaded(user, arg, scope) }
        return Unit
    }
}
