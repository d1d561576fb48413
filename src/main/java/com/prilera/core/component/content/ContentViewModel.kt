package com.prilera.core.component.content

import androidx.lifecycle.asLiveData
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import app.sync.CollapsedStateRepository
import app.sync.RecentTasksLoader
import app.sync.HeadingTransaction
import app.sync.ListDatabaseTask
import app.sync.ListRepository
import app.sync.ListStatusTask
import app.sync.TaskCommands
import app.sync.TaskSyncAction
import app.network.TaskRunner
import app.sync.taskStatusSync
import app.sync.taskSaveSync
import java.time.LocalDate
import app.agenda.items.ItemCounts
import com.prilera.model.type.StatusType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import app.selection.SelectionModel
import app.agenda.items.ListItem as FulfilledItem
import app.repository.ListService
import app.repository.TaskService

abstract class ContentViewModel(
    val statsService: RecentTasksLoader,
    val listService: ListService,
    val taskService: TaskService,
    val headingService: CollapsedStateRepository,
) : SelectionModel() {

  val listFlow = MutableStateFlow<XList?>(null)
  val itemsFlow = MutableStateFlow<List<FulfilledItem>>(emptyList())

  /** The tallies of the shown rows, as [ItemCounter] publishes them before each emit. */
  val countsFlow = MutableStateFlow<ItemCounts?>(null)

  /** The user the screen's view model loads for it; nothing until one is set. */
  open val state: Flow<Any?> = MutableStateFlow<Any?>(null)

  /** The lists' store the list service is. */
  private val listRepository get() = listService as ListRepository

  /** The task commands the task service is. */
  private val taskCommands get() = taskService as TaskCommands

  /** The tags the screen is filtered by; empty shows every item. */
  val tags = MutableStateFlow<List<String>>(emptyList())

  val sortByFlow = MutableStateFlow(SortByType.DEFAULT)
  val viewAsFlow = MutableStateFlow<ViewAsType?>(null)

  /**
   * Emits only when a non-null list with a different id arrives, so edits to the current list do
   * not re-emit.
   */
  val combinedFlow =
      listFlow
          .filterNotNull()
          .distinctUntilChanged { old, new -> old.id == new.id }

  /**
   * Emits nothing until a view type is set, since the flow starts as null.
   */
  val viewAsValues = viewAsFlow.filterNotNull()

  /** The view type the rows are built for, read by the item pipeline. */
  val source get() = viewAsValues

  /**
   * Lazy, so the flows are read after the subclass has initialized them, not during base
   * construction. The stats are the completed and canceled counts per day of the user menu's chart.
   */
  val statsLazy = lazy { statsService.loadRecentTasks() }

  /**
   * The rows the screen shows: each query result, under the latest tag filter, view type, sort
   * order and collapsed states, rendered by [loadItems] (see [ContentSuspendLambda]).
   */
  val itemsLazy = lazy {
    getTasksFlow().transformLatest { tasks -> emitAll(tags.transformLatest(ContentSuspendLambda(0, this@ContentViewModel, tasks))) }
  }
  val listsLazy by lazy { getListsFlow().asLiveData() }

  abstract fun getTasksFlow(): Flow<*>
  abstract fun getListsFlow(): Flow<*>

  abstract suspend fun loadItems(
      tasks: List<*>,
      collapsedStates: List<*>,
      tags: List<*>,
      sortBy: SortByType,
      viewAs: ViewAsType
  ): Any?

  fun setSortBy(sortBy: SortByType) {
    if (sortByFlow.value != sortBy) {
      sortByFlow.value = sortBy
    }
  }

  fun setViewAs(viewAs: ViewAsType) {
    if (viewAsFlow.value != viewAs) {
      viewAsFlow.value = viewAs
    }
  }

  /**
   * Saves the order the rows were dragged into: each heading and task whose place changed gets its
   * new position (and heading), sent as one command.
   */
  open suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, tasks: List<*>) {
    TaskRunner(5, tasks, taskCommands, viewAs).run(null)
  }

  suspend fun updateList(list: XList) {
    ListDatabaseTask(listRepository, list, 4).execute()
  }

  suspend fun completeTasks(items: List<XTask>) {
    items.forEach { (taskService as app.services.TaskService).setCompleted(it) }
  }

  /**
   * Moves each item to Today. Items are handled one by one, so an unsupported element throws only
   * after earlier ones were already moved.
   */
  suspend fun updateAll(items: Collection<Any>) {
    items.forEach {
      when (it) {
        is XTask -> TaskSyncAction(taskCommands, it, 0).run()
        is XList -> ListDatabaseTask(listRepository, it.copy(doDate = XDateTime(LocalDate.now())), 4).execute()
        else -> throw IllegalArgumentException("Invalid type -> $it")
      }
    }
  }

  suspend fun processTasks(tasks: List<XTask>) {
    tasks.forEach { taskStatusSync(1, taskCommands, it) }
  }

  suspend fun updateTasks(tasks: ArrayList<XTask>) {
    tasks.forEach { taskStatusSync(0, taskCommands, it) }
  }

  suspend fun updateLists(lists: Collection<XList>, includeTasks: Boolean) {
    lists.forEach { ListStatusTask(listRepository, it, includeTasks, 0).execute() }
  }

  suspend fun updateListsInOrder(lists: Collection<XList>, goesTop: Boolean) {
    lists.forEach { ListStatusTask(listRepository, it, goesTop, 1).execute() }
  }

  /**
   * Each item is saved as a copy carrying the new reminder; an unsupported type throws after
   * earlier items were saved.
   */
  suspend fun rescheduleItems(items: ArrayList<Any>, reminder: XDateTime?) {
    items.forEach {
      when (it) {
        is XTask -> taskSaveSync(1, taskCommands, it.copy(deadline = reminder))
        is XList -> ListDatabaseTask(listRepository, it.copy(deadline = reminder), 4).execute()
        else -> throw IllegalArgumentException("Invalid type -> $it")
      }
    }
  }

  /**
   * Lists are processed first, then headings, then tasks; the sort is stable, so items of one type
   * keep their given order. Any other type sorts last and throws only after all valid items are
   * handled.
   */
  suspend fun updateItemsByType(items: Collection<Any>) {
    // items are handled in a fixed order by type
    items
        .sortedWith(
            compareBy {
              when (it) {
                is XList -> 0
                is XHeading -> 1
                else -> 2
              }
            })
        .forEach {
          when (it) {
            is XList -> ListDatabaseTask(listRepository, it, 2).execute()
            is XHeading -> withContext(Dispatchers.IO, HeadingTransaction(headingService, it, 1))
            is XTask -> TaskSyncAction(taskCommands, it, 1).run()
            else -> throw IllegalArgumentException("Invalid type -> $it")
          }
        }
  }

  /**
   * Same pattern as rescheduling, but sets the do date.
   */
  suspend fun scheduleItems(items: ArrayList<Any>, date: XDateTime?) {
    items.forEach {
      when (it) {
        is XTask -> taskSaveSync(1, taskCommands, it.copy(doDate = date))
        is XList -> ListDatabaseTask(listRepository, it.copy(doDate = date), 4).execute()
        else -> throw IllegalArgumentException("Invalid type -> $it")
      }
    }
  }

  suspend fun moveTasksToHeading(
      tasks: ArrayList<XTask>,
      list: XList?,
      heading: XHeading?
  ) {
    tasks.forEach { taskSaveSync(1, taskCommands, it.copy(listId = list?.id, headingId = heading?.id)) }
  }

  suspend fun moveListsToGroup(lists: Collection<XList>, group: XGroup?) {
    lists.forEach { ListDatabaseTask(listRepository, it.copy(groupId = group?.id), 4).execute() }
  }

  suspend fun refreshTasks(tasks: ArrayList<XTask>) {
    // Passes no list and no heading to each move.
    tasks.forEach { taskSaveSync(1, taskCommands, it.copy(listId = null, headingId = null)) }
  }

  /** Sets logged tasks back to pending. */
  suspend fun resetTasks(tasks: List<XTask>) {
    tasks.forEach { TaskSyncAction(taskCommands, it, 4).run() }
  }

  suspend fun saveTasks(tasks: ArrayList<XTask>) {
    tasks.forEach { TaskSyncAction(taskCommands, it, 2).run() }
  }
}
