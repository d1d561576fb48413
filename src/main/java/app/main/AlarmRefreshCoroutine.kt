/*
 * Looks up the item an alarm points at by the alarm's id and pushes it into the activity's current
 * state. When the lookup returns null, nothing in the state changes.
 */
package app.main

import app.list.ListContentViewModel
import app.sync.ListRepository
import app.sync.TaskCommands
import com.prilera.core.component.main.MainActivity
import com.prilera.model.XAlarm
import com.prilera.model.XTask
import com.prilera.model.type.ViewType
import java.time.LocalDate

suspend fun refreshTaskAlarm(
    activity: MainActivity,
    alarm: XAlarm,
) {
    val tagQueryViewModel = activity.mainViewModel
    val task = (tagQueryViewModel.service as TaskCommands).taskDao.getTask(alarm.id) as XTask?
    if (task != null) {
        activity.currentState.setTask(task)
    }
}

suspend fun refreshListAlarm(
    activity: MainActivity,
    alarm: XAlarm,
) {
    val listContentViewModel: ListContentViewModel = activity.mainIntentViewModel
    val listRepository = listContentViewModel.listService as ListRepository
    // The list is fetched for today's date, taken when the call runs.
    val list = listRepository.getById(alarm.id, LocalDate.now())
    if (list != null) {
        activity.currentState.setCurrentView(ViewType.TASKS, list)
    }
}
