/*
 * Reads the alarm passed in the activity's intent, finds the list or task it points at, stores it
 * on the activity and opens the picker dialog on that item's current doDate with event id 3001.
 * When the item can't be found, the user gets a toast and the activity closes. applyChanges later
 * copies the stored list or task with the new date.
 */
package app.datetimepicker

import android.os.Build
import app.datetime.IconRenderer
import com.prilera.R
import timber.log.Timber
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.model.XAlarm
import com.prilera.model.XTask
import com.prilera.model.type.AlarmType
import java.time.LocalDate

suspend fun DateTimePickerActivity.loadAlarmTarget() {
    // The trailing !! makes a missing alarm extra throw instead of letting the lookup continue.
    val alarm =
        (
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                try {
                    intent.getParcelableExtra("alarm", XAlarm::class.java)
                } catch (e: NullPointerException) {
                    // The typed lookup failed, fall back to the untyped one
                    val context = Timber.Forest
                    context.e(e, "Error extracting parcelable")
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<XAlarm>("alarm")
                }
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<XAlarm>("alarm")
            }
        )!!

    when (alarm.type) {
        AlarmType.LIST -> {
            val targetList = (listViewModel.listService as app.services.ListService).getById(alarm.id, LocalDate.now())
            if (targetList == null) {
                IconRenderer.toastResource(this, R.string.we_could_not_find_this_list_it_may_have_been_deleted)
                finish()
                return
            }

            list = targetList
            DateTimePickerDialogFactory
                .newInstanceWithZeroDuration(
                    3001,
                    targetList.doDate,
                ).show(supportFragmentManager, "DateTimePickerDialogFragment")
        }

        // Lists open with a zero duration, but tasks pass their own duration.
        AlarmType.TASK -> {
            val targetTask = tagViewModel.service.getById(alarm.id) as XTask?
            if (targetTask == null) {
                IconRenderer.toastResource(this, R.string.we_could_not_find_this_task_it_may_have_been_deleted)
                finish()
                return
            }

            task = targetTask
            DateTimePickerDialogFactory
                .newInstance(
                    3001,
                    targetTask.doDate,
                    targetTask.duration,
                ).show(supportFragmentManager, "DateTimePickerDialogFragment")
        }
    }
}
