/*
 * Holds the task editor's suspend work: loading a task by id, saving, setting a month-end date and
 * collecting flows that redraw the UI. Each path reads and writes the fragment's task and flags.
 * finishRefresh ends a save by navigating back, requesting sync, refreshing home-screen widgets
 * and clearing isSaving.
 */
package app.task

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent

import androidx.room.util.performSuspending

import events.NavigateBackEvent
import app.datetime.IconRenderer
import util.isCompleted

import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XTask
import com.prilera.model.type.StatusType

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class TaskEditorCoroutine(
    private val fragment: TaskEditorFragment
) {

    /**
     * Clears isSaving only after navigation, sync and the widget broadcast have been requested.
     */
    private fun finishRefresh() {
        fragment.events.post(NavigateBackEvent())
        IconRenderer.toastResource(fragment.context, R.string.task_updated)
        SyncWorker.enqueueSync(fragment.requireContext())

        val context = fragment.requireContext()
        val mgr = AppWidgetManager.getInstance(context)
        // Gathers the ids of every placed widget of this provider, so the REFRESH broadcast
        // reaches all of them.
        val ids = mgr.getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
        Intent(context, ViewItemsWidgetProvider::class.java).apply {
            action = "com.prilera.intent.REFRESH"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(this)
        }

        fragment.isSaving.set(false)
    }

    suspend fun loadTaskById() {
        // Only the part before the first colon is looked up, so "42:1" becomes "42". An id with no
        // colon is used whole.
        val id = fragment.task.id.substringBefore(":")
        val dao = fragment.vm.service.appData
        // A missing task yields null, which is passed to setTask.
        val b = dao.getTask(id) as XTask?
        fragment.events.post(NavigateBackEvent())
        fragment.currentState.setTask(b)
    }

    suspend fun refreshAfterSave() {
        // Upserts only when a watcher or list move marked the task changed.
        if (fragment.isUpdated) {
            fragment.vm.taskService.upsertTask(fragment.task)
        }
        fragment.popService.play()
        // Waits 350 ms after starting the sound before inserting and finishing.
        delay(350)
        fragment.vm.taskService.insertTask(fragment.task)

        finishRefresh()
    }

    /**
     * On 31 January, plusMonths(1) clamps to the end of February, and lastDayOfMonth keeps it
     * there. On 10 March the result is 30 April.
     */
    suspend fun setMonthDate() {
        fragment.eventVm.setDate(
            LocalDate
                .now()
                .plusMonths(1)
                .with(TemporalAdjusters.lastDayOfMonth())
        )

        // collectLatest suspends for the flow's lifetime, so this call returns only on completion
        // or cancellation.
        fragment.eventVm.flow.collectLatest { fragment.updateUI() }
    }

    suspend fun setMonthDateAlt() {
        fragment.eventVm.setDate(
            LocalDate
                .now()
                .plusMonths(1)
                .with(TemporalAdjusters.lastDayOfMonth())
        )

        fragment.eventVm.flow.collectLatest { fragment.updateUI() }
    }

    suspend fun collectState() {
        // Suspends for as long as the task flow emits, redrawing on each value.
        fragment.currentState.task.collect { fragment.updateUI() }
    }

    suspend fun saveTask() {
        // A task that is not completed is deleted. A completed one is updated in storage, then
        // reset to PENDING only in the editor's copy.
        if (!fragment.task.isCompleted()) {
            fragment.vm.taskService.deleteTask(fragment.task)
            fragment.isSaving.set(false)
        } else {
            fragment.vm.taskService.updateTask(fragment.task)

            fragment.task = fragment.task.copy(status = StatusType.PENDING)
            IconRenderer.toastResource(fragment.context, R.string.task_reset)

            fragment.updateUI()
            fragment.isSaving.set(false)
        }
    }

    /**
     * Both save entry points delegate to the fragment's save.
     */
    suspend fun saveFirst() {
        fragment.save()
    }

    suspend fun saveSecond() {
        fragment.save()
    }
}
