package app.coroutine

import android.view.View
import androidx.room.util.performSuspending
import app.agenda.items.DateTimeFormats
import app.common.LambdaFlow
import app.dialogs.RateUsDialog
import app.result.ErrorEvent
import app.result.SuccessEvent
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.sync.ReportSender
import app.ui.binding.RateDialogBinding
import com.prilera.R
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import utils.ToastUtils
import app.dao.ViewAsUpdateFunction
import app.sync.TasksSyncContext
import app.sync.UserMembershipDao
import com.prilera.model.XSync
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewType
import java.time.DayOfWeek
import java.util.UUID

/**
 * A block chosen by [kind]: 1 sends the rating dialog [owner]'s stars and text (its binding
 * [value]) as feedback. The others run inside the caller's database transaction, on the user's
 * store [owner] with [value]: 17 stores the upcoming view's layout; 18 stores the data a sign-in returned; 19 to 23 store one user setting
 * (date format, default view, first day of week, theme, time format) in the user row and queue
 * the settings command for the server. The second argument is always null at the callers.
 */
class SaveDateFormatCoroutine(
    private val kind: Int,
    private val unused: Any?,
    private val owner: Any?,
    private val value: Any?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (kind) {
            1 -> {
                val dialog = owner as RateUsDialog
                val binding = value as RateDialogBinding
                val text = listOfNotNull("${dialog.pageIndex}/5", binding.feedbackInput.text?.toString()?.takeIf { it.isNotBlank() })
                LambdaFlow(ReportSender(ReportSender.Kind.FEEDBACK, dialog.viewModel.repository, text.joinToString("\n")))
                    .catch { emit(ErrorEvent(it.localizedMessage)) }
                    .flowOn(Dispatchers.IO)
                    .collect { event ->
                        if (event is SuccessEvent) {
                            // The next check is six months away; the dialog thanks and closes.
                            PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                                .putString("pref_rate_us_last_date_checked", DateTimeFormats.formatDate(LocalDate.now().plusMonths(6))).apply()
                            if (dialog.isAdded) {
                                ToastUtils.show(dialog.context, R.string.feedback_thanks)
                                dialog.dismiss()
                            }
                        } else if (event is ErrorEvent && dialog.isAdded) {
                            // Every input is enabled again so the user can retry.
                            ToastUtils.show(dialog.context, event.message)
                            binding.expr2.progress.visibility = View.INVISIBLE
                            listOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5, binding.feedbackInput, binding.text1, binding.expr)
                                .forEach { it.isEnabled = true }
                        }
                    }
            }
            17 -> {
                val context = owner as TasksSyncContext
                performSuspending(context.database, false, true, ViewAsUpdateFunction(value as ViewAsType, 0))
                context.sender.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.USER_SETTINGS_UPDATE,
                        payload = XUserSettingsPayload(upcomingViewAs = value),
                    )
                )
            }
            18 -> (owner as UserMembershipDao).queryScope.syncAll(value as XSync)
            19 -> saveSetting("user_date_format", (value as DateFormatType).name, XUserSettingsPayload(dateFormat = value))
            20 -> saveSetting("user_default_view", (value as ViewType).name, XUserSettingsPayload(defaultView = value))
            21 -> saveSetting("user_first_day_of_week", (value as DayOfWeek).name, XUserSettingsPayload(firstDayOfWeek = value))
            22 -> saveSetting("user_theme", (value as ThemeType).name, XUserSettingsPayload(theme = value))
            23 -> saveSetting("user_time_format", (value as TimeFormatType).name, XUserSettingsPayload(timeFormat = value))
            else -> throw IllegalArgumentException("Invalid save kind -> $kind")
        }
    }

    // The setting is written as the constant's name into the single user row; the command goes
    // out only after the row was written.
    private suspend fun saveSetting(column: String, text: String, payload: XUserSettingsPayload) {
        val dao = owner as UserMembershipDao
        performSuspending(dao.membershipDao.database, false, true) { connection ->
            connection.prepare("UPDATE user SET $column = ? WHERE user_id = 1").use { statement ->
                statement.bindText(1, text)
                statement.step()
            }
        }
        dao.queryScope.runCommand(
            XSyncCommand(
                id = UUID.randomUUID().toString(),
                type = SyncCommandType.USER_SETTINGS_UPDATE,
                payload = payload,
            )
        )
    }
}
