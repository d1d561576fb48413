/*
 * Writes a picked date-time back to the list or task the activity loaded, then queues alarm and
 * sync work, shows a confirmation toast and closes the activity. The caller supplies the kind, and
 * a null dateTime is copied in as the new doDate.
 */
package app.datetimepicker

import app.datetime.IconRenderer
import com.prilera.R
import app.worker.AlarmWorkerScheduler
import app.worker.SyncScheduler
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XDateTime

// Kind 0 updates the list, any other kind updates the task
suspend fun DateTimePickerActivity.applyChanges(
    kind: Int,
    dateTime: XDateTime?,
) {
    when (kind) {
        0 -> {
            listViewModel.saveList(
                list.copy(
                    doDate = dateTime,
                )
            )

            AlarmWorkerScheduler.enqueue(this)
            SyncScheduler.enqueueSync(SyncWorker.Companion, this)

            IconRenderer.toastResource(this, R.string.list_updated)
            finish()
        }

        else -> {
            // Every kind other than 0, including negative values, lands here, so an unexpected
            // kind still updates the task.
            tagViewModel.service.upsertTask(
                task.copy(
                    doDate = dateTime,
                )
            )

            AlarmWorkerScheduler.enqueue(this)
            SyncScheduler.enqueueSync(SyncWorker.Companion, this)

            IconRenderer.toastResource(this, R.string.task_updated)
            finish()
        }
    }
}
