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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import app.selection.SelectionModel
import app.agenda.items.ListItem as FulfilledItem
import app.agenda.items.ListItem2
import app.agenda.items.TaskItem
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

  /**
   * Lazy, so the abstract flows are read after the subclass has initialized them, not during base
   * construction.
   */
  val statsLazy by lazy { tasksFlow.asLiveData() }
  val listsLazy by lazy { listsFlow.asLiveData() }

  abstract val tasksFlow: Flow<List<XTask>>
  abstract val listsFlow: Flow<List<XList>>

  abstract suspend fun loadItems(
      headings: List<XHeading>,
      lists: List<XList>,
      tasks: List<XTask>,
      sortBy: SortByType,
      viewAs: ViewAsType
  )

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

  open suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, tasks: List<XTask>) {
    taskService.applyViewAs(tasks, viewAs)
  }

  suspend fun updateList(list: XList) {
    listService.updateList(list)
  }

  suspend fun completeTasks(items: List<XTask>) {
    items.forEach { taskService.completeTask(it) }
  }

  /**
   * Items are handled one by one, so an unsupported element throws only after earlier ones were
   * already toggled.
   */
  suspend fun updateAll(items: Collection<Any>) {
    items.forEach {
      when (it) {
        is XTask -> taskService.toggleCompleted(it)
        is XList -> listService.toggleCompleted(it)
        else -> throw IllegalArgumentException("Invalid type -> $it")
      }
    }
  }

  suspend fun processTasks(tasks: List<XTask>) {
    tasks.forEach { taskService.insertTask(it) }
  }

  suspend fun updateTasks(tasks: ArrayList<XTask>) {
    tasks.forEach { taskService.toggleImportant(it) }
  }

  suspend fun updateLists(lists: Collection<XList>, includeTasks: Boolean) {
    lists.forEach { listService.setCompleted(it, includeTasks) }
  }

  suspend fun updateListsInOrder(lists: Collection<XList>, goesTop: Boolean) {
    lists.forEach { listService.setCompleteOrder(it, goesTop) }
  }

  /**
   * Each item is saved as a copy carrying the new reminder; an unsupported type throws after
   * earlier items were saved.
   */
  suspend fun rescheduleItems(items: ArrayList<Any>, reminder: XDateTime?) {
    items.forEach {
      when (it) {
        is XTask -> taskService.updateTask(it.copy(reminder = reminder))
        is XList -> listService.updateList(it.copy(reminder = reminder))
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
            is XList -> listService.deleteList(it)
            is XHeading -> headingService.toggleCollapsed(it)
            is XTask -> taskService.deleteTask(it)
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
        is XTask -> taskService.updateTask(it.copy(doDate = date))
        is XList -> listService.updateList(it.copy(doDate = date))
        else -> throw IllegalArgumentException("Invalid type -> $it")
      }
    }
  }

  suspend fun moveTasksToHeading(
      tasks: ArrayList<XTask>,
      list: XList?,
      heading: XHeading?
  ) {
    tasks.forEach { taskService.moveToList(it, list, heading) }
  }

  suspend fun moveListsToGroup(lists: Collection<XList>, group: XGroup?) {
    lists.forEach { listService.moveListToGroup(it, group) }
  }

  suspend fun refreshTasks(tasks: ArrayList<XTask>) {
    // Passes no list and no heading to each move.
    tasks.forEach { taskService.moveToList(it, null, null) }
  }

  /**
   * Saves the order the rows were dragged into: each task and list takes its row's index as its
   * position.
   */
  suspend fun reorder(items: List<FulfilledItem>) {
    items.forEachIndexed { index, item ->
      when (item) {
        is TaskItem -> taskService.updateTask(item.task.copy(position = index.toLong()))
        is ListItem2 -> listService.updateList(item.list.copy(position = index.toLong()))
      }
    }
  }

  suspend fun saveTasks(tasks: ArrayList<XTask>) {
    tasks.forEach { taskService.saveTask(it) }
  }
}
