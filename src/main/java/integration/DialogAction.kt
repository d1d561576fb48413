/*
 * Runs one of several dialog, picker or database actions, picked by `kind`. The three constructor
 * values and the invocation argument are cast to different types for each kind. Kinds 3, 4 and 6
 * read a confirmation checkbox and complete a list, each in its own way. Kind 5 toggles a month
 * day and rebuilds the repeat rule. Every other kind writes a task's do date and time through a
 * prepared SQL update. The result is always Unit.
 */
package integration

import app.ui.binding.ConfirmDialogBinding
import com.prilera.R
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.content.LoggedItemsJob
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.XList
import app.dialogs.OptionsDialog
import com.prilera.core.component.content.ContentListFragment
import app.provider.SearchFragmentLambda
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalTime
import app.alarm.AlarmRefresher
import app.agenda.items.XListItem as ContentItem
import app.provider.SearchFragment
import app.services.ListService
import kotlinx.coroutines.delay
import app.agenda.items.EntityConverters
import app.ui.repeat.MonthDayPickerHolder
import app.ui.repeat.RepeatPagerView
import androidx.sqlite.SQLiteConnection
import org.dmfs.rfc5545.recur.RecurrenceRule
import util.toRuleString

/**
 * The meaning and type of arg1, arg2 and arg3 depend entirely on `kind`, so a mismatched pairing
 * fails with a ClassCastException at the first cast.
 */
class DialogAction(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // Unit is returned for every branch, including the database branch, so callers get no
        // feedback from the result.
        val unit = Unit
        when (kind) {
            3 -> {
                val binding = arg1 as ConfirmDialogBinding
                val activity = arg2 as CompleteListActivity
                val list = arg3 as XList
                val dialog = o as OptionsDialog
                val checked = binding.checkbox.isChecked
                // The work runs in a coroutine tied to the activity's lifecycle. The dialog is
                // handed on rather than dismissed here.
                activity.lifecycleScope.launch {
                    AlarmRefresher().clearAlarmNotification(activity, list, checked, dialog)
                }
            }
            4 -> {
                val binding = arg1 as ConfirmDialogBinding
                val fragment = arg2 as com.prilera.core.component.content.ContentFragment
                val item = arg3 as ContentItem
                val dialog = o as OptionsDialog
                val checked = binding.checkbox.isChecked
                // Hands the job's updateList to the fragment together with a singular
                // completed-count message (quantity 1), an undo label and a ContentSupplier built
                // with kind 12.
                fragment.execute(
                    LoggedItemsJob(fragment, item, checked)::updateList,
                    fragment.resources.getQuantityString(R.plurals.lists_completed_count, 1, 1),
                    fragment.getString(R.string.undo_action),
                    com.prilera.core.component.content.ContentSupplier(fragment, 12)
                )
                // The dialog closes as soon as the job is handed over, without waiting for it to
                // finish.
                dialog.dismiss()
            }
            5 -> {
                val holder = arg1 as MonthDayPickerHolder
                val picker = arg2 as RepeatPickerViewCustom
                val callback = arg3 as RepeatPagerView
                val anchor = o as android.view.View
                // The view's tag must hold the day number as an Int.
                val day = anchor.tag as Int
                // The activated state mirrors membership in selectedDays. For example, an
                // activated view tagged 15 has 15 removed and then becomes inactive.
                if (anchor.isActivated) {
                    holder.selectedDays.remove(day)
                } else {
                    holder.selectedDays.add(day)
                }
                anchor.isActivated = !anchor.isActivated
                // The rule is rebuilt from the picker's current rule each time, and its BYDAY part
                // is cleared so that the selected month days alone define it.
                val rule = picker.repeat.rule.toRuleString()
                val recurrence = RecurrenceRule(rule)
                recurrence.setByDayPart(null)
                recurrence.setByPart(RecurrenceRule.Part.BYMONTHDAY, holder.selectedDays.toList())
                RepeatPagerView.updateRule(callback, recurrence)
            }
            6 -> {
                val binding = arg1 as ConfirmDialogBinding
                val fragment = arg2 as SearchFragment
                val item = arg3 as ContentItem
                val dialog = o as OptionsDialog
                val checked = binding.checkbox.isChecked
                fragment.showDialog(
                    {
                        // As a list without pending tasks is checked, but the box decides
                        // whether its pending tasks are completed with it.
                        fragment.popService.play()
                        // The completion is written 350 ms after the sound starts.
                        delay(350)
                        (fragment.viewModel.listService as ListService).setCompleted(item.list, checked)
                    },
                    fragment.resources.getQuantityString(R.plurals.lists_completed_count, 1, 1),
                    fragment.getString(R.string.undo_action),
                    SearchFragmentLambda(fragment, 4)
                )
                // As in kind 4, the dialog closes right after the undoable action is scheduled.
                dialog.dismiss()
            }
            else -> {
                // Handles every kind other than 3 to 6, including 0 to 2.
                val date = arg1 as LocalDate?
                val time = arg2 as LocalTime?
                val taskId = arg3 as String?
                val db = o as SQLiteConnection
                // Placeholders bind in order: 1 is the date, 2 is the time, 3 is the task id.
                val stmt = db.prepare("\n        UPDATE task \n        SET \n            task_do_date_date = ?, \n            task_do_date_time = ?\n        WHERE \n            task_id = ?\n    ")
                try {
                    val dateStr = EntityConverters.formatDate(date)
                    // A null date binds SQL NULL, which clears the stored do date. Time is handled
                    // the same way.
                    if (dateStr == null) stmt.bindNull(1) else stmt.bindText(1, dateStr)
                    val timeStr = EntityConverters.formatTime(time)
                    if (timeStr == null) stmt.bindNull(2) else stmt.bindText(2, timeStr)
                    // A null id binds NULL, and `task_id = NULL` matches no row in SQL.
                    if (taskId == null) stmt.bindNull(3) else stmt.bindText(3, taskId)
                    stmt.step()
                } finally {
                    // The statement is closed even when formatting or binding throws.
                    stmt.close()
                }
            }
        }
        return unit
    }
}
