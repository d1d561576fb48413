/*
 * Suspending collectors keep a ListFragment's tasks and events in step with their sources. Each
 * posts every result to the view model and then sets the empty state from the task list. Each
 * collect call suspends until its coroutine is cancelled. The event loaders set the event date
 * before they start collecting.
 */
package app.list

import app.util.createQueryFlow
import com.prilera.core.component.list.ListFragment
import dao.ListViewQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

suspend fun ListFragment.loadTasksFlow() {
  val vm = vm
  val listId = list.id
  val dao = vm.repository.dao
  val date = LocalDate.now()
  // The query re-runs whenever the list_view or task table changes. distinctUntilChanged skips
  // identical results, and collectLatest cancels unfinished handling of an older result.
  createQueryFlow(dao.db, "list_view", "task", block = ListViewQuery(date, listId, 0))
      .distinctUntilChanged()
      .flowOn(Dispatchers.Default)
      .collectLatest {
        vm.postTasks(it)
        toggleViewState(
            empty = vm.tasksState.value!!.isEmpty(),
        )
      }
}

suspend fun ListFragment.loadEventsFlow() {
  // This is the last day of next month: on 10 March it gives 30 April.
  eventVm.date = LocalDate.now().plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
  eventVm.flow.collectLatest {
    vm.postEvents(it)
    toggleViewState(
        empty = vm.tasksState.value!!.isEmpty(),
    )
  }
}

suspend fun ListFragment.refreshLoggedItems() {
  val vm = vm
  // Writes the opposite of the fragment's current flag, on the IO dispatcher.
  val showLogged = !list.isShowLoggedItems
  val repository = vm.repository
  val listId = vm.currentList.value!!.id
  withContext(Dispatchers.IO) { repository.setShowLoggedItems(listId, showLogged) }
}

suspend fun ListFragment.reloadEventsFlow() {
  eventVm.date = LocalDate.now().plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
  eventVm.flow.collectLatest {
    vm.postEvents(it)
    toggleViewState(
        empty = vm.tasksState.value!!.isEmpty(),
    )
  }
}
