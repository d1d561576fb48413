package app.integration

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.SharedPreferencesMigration
import calendarcore.OutDateMode
import calendardata.MonthLayout
import calendarstate.MonthRange
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.component.list.ListFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.model.XRepeat
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewType
import connection.ConnectionHolder
import data.Repository
import dialog.AppDialog
import feature.ActionFragment
import java.time.DayOfWeek
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import locking.Lock
import locking.LockWaiter
import navhost.EntryCallback
import navhost.EntryNavigator
import navstate.BackStackEntry
import paging.ItemLookup
import persistence.DatabaseConfig
import persistence.DatabaseFactory
import persistence.StatementAdapter
import prefstore.PreferencesStore
import recurrence.RepeatPicker
import result.Success
import sessions.SessionSnapshot
import sessions.SessionStore
import sql.SqlConnection
import sql.SqlStatement
import storage.Database
import work.CallableTask
import coroutine.Resumption

/**
 * [ActionDispatcher] runs one of several small actions, selected by [kind],
 * against the captured [target] and the argument it is invoked with.
 */
class ActionDispatcher(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Always dispatches as kind 20, which releases the given lock.
     */
    constructor(lock: Lock, waiter: LockWaiter) : this(lock, 20)

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // The kind selects the branch, and each branch casts target and arg to the types it needs.
        // A mismatched pair throws ClassCastException, and any kind above 28 falls through to the
        // last branch.
        return when (kind) {
            0 -> {
                // currentUser must be non-null here. Providers are stored before unlinkResult
                // reports Success.
                val self = target as GoogleSignInHelper
                self.profileStore.updateProviders(self.auth.currentUser!!.providerData)
                self.unlinkResult.value = Success(0)
                Unit
            }
            1 -> {
                val self = target as EntryNavigator
                EntryCallback(0, self, arg as BackStackEntry)
            }
            // Kotlin collection toString passes every element here, so a collection holding itself
            // prints a marker instead of recursing forever.
            2 ->
                if (arg === target) "(this Collection)" else arg.toString()
            3 -> {
                val range = target as MonthRange
                val offset = arg as Int
                val startMonth = range.startMonth
                val firstDayOfWeek = range.firstDayOfWeek
                val outDateStyle = range.outDateStyle
                val month = startMonth.plusMonths(offset.toLong())
                val firstDay = month.atDay(1)
                val dayOfWeek = firstDay.dayOfWeek
                // Days of the previous month shown before the 1st
                val inDays = (dayOfWeek.ordinal - firstDayOfWeek.ordinal + 7) % 7
                // Example: a month starting on Wednesday with Monday first gives inDays 2. With 31
                // days that makes 33 cells, a remainder of 5 and 2 end-of-row days, for 5 full
                // rows.
                val daysInRows = month.lengthOfMonth() + inDays
                val remainder = daysInRows % 7
                val endOfRowDays = if (remainder != 0) 7 - remainder else 0
                // Unless only the last row is completed, fill the grid up to six rows
                val endOfGridDays =
                    if (outDateStyle != OutDateMode.EndOfRow) (6 - (daysInRows + endOfRowDays) / 7) * 7 else 0
                // The third value counts every trailing day after the month ends, from both the
                // row and grid padding.
                MonthLayout(month, inDays, endOfRowDays + endOfGridDays).calendarMonth
            }
            4 ->
                (target as CallableTask).call()
            5 -> {
                val self = target as ConnectionHolder
                self.database = arg as Database
                Unit
            }
            6 -> {
                val self = target as DatabaseFactory
                self.createOpenHelper(arg as DatabaseConfig)
            }
            7 ->
                (target as () -> Any?).invoke()
            8 -> {
                val self = target as (Any?) -> Any?
                self.invoke(StatementAdapter(arg as SqlStatement))
                Unit
            }
            9 -> {
                val prefs = target as SessionStore
                // Corrupt session data is logged and replaced by a fresh session rather than
                // rethrown, so reading can go on.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", arg as CorruptionException)
                SessionSnapshot(prefs.generator.newSession(null), null, null)
            }
            10 -> {
                val self = target as CompleteListActivity
                val dialog = arg as AppDialog
                // The dialog is dismissed before the activity finishes.
                dialog.dismiss()
                self.finish()
                Unit
            }
            11 -> {
                val self = target as SettingsAccountFragment
                self.onDialogAction(arg as AppDialog)
            }
            12 -> {
                val self = target as ItemLookup
                self.itemAt(arg as Int)
            }
            13 -> {
                val self = target as GroupEditorFragment
                self.onDialogAction(arg as AppDialog)
            }
            14 -> {
                val self = target as HeadingEditorFragment
                self.onDialogAction(arg as AppDialog)
            }
            15 -> {
                val self = target as ListFragment
                self.onDialogAction(arg as AppDialog)
            }
            16 -> {
                val self = target as RepeatPicker
                self.select(arg as XRepeat, true, false)
                Unit
            }
            17 -> {
                val self = target as ActionFragment
                val dialog = arg as AppDialog
                // The confirmation runs before the dialog closes.
                self.viewModel.confirm()
                dialog.dismiss()
                Unit
            }
            18 -> {
                val self = target as PreferencesStore
                val context = arg as Context
                // Moves values from the SharedPreferences file named by the store's name into the
                // DataStore.
                listOf(SharedPreferencesMigration(context, self.name))
            }
            19 -> {
                val self = target as Context
                val dialog = arg as AppDialog
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the app's system
                // details screen.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(
                        Uri.fromParts("package", self.packageName, null)
                    )
                self.startActivity(intent)
                // The dialog is dismissed only after the settings screen has been started.
                dialog.dismiss()
                Unit
            }
            20 -> {
                val self = target as Lock
                self.unlock(null)
                Unit
            }
            21 -> {
                val self = target as PolymorphicSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder
                // This follows the polymorphic layout: a "type" string naming the subclass, then a
                // contextual "value" resolved at run time from that type.
                builder.element("type", String.serializer().descriptor)
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + self.baseClass.simpleName + ">", SerialKind.CONTEXTUAL
                    )
                )
                builder.annotations = emptyList()
                Unit
            }
            22 -> {
                val self = target as Repository
                self.load(arg as Resumption)
            }
            23 -> {
                val theme = target as ThemeType
                // Stores the value in the single user row
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_theme = ? WHERE user_id = 1")
                // The finally block closes the statement even when step throws.
                try {
                    // The enum constant's name is written as text, so reading it back depends on
                    // the constant keeping that name.
                    val value: String? = theme.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            24 -> {
                val view = target as ViewType
                // Like the theme update, this writes only the row with user_id 1, as the enum's
                // name.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_default_view = ? WHERE user_id = 1")
                try {
                    val value: String? = view.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            25 -> {
                val type = target as DateFormatType
                // The date format is stored by constant name in the single user row.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_date_format = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            26 -> {
                val type = target as SortByType
                // The sort order is stored by constant name in the single user row.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_today_sort_by = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            27 -> {
                val day = target as DayOfWeek
                val statement =
                    (arg as SqlConnection).prepare("UPDATE user SET user_first_day_of_week = ? WHERE user_id = 1")
                try {
                    // Stored as the java.time constant name, e.g. "MONDAY".
                    val value: String? = day.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            28 -> {
                val type = target as TimeFormatType
                // The time format is stored by constant name in the single user row.
                val statement = (arg as SqlConnection).prepare("UPDATE user SET user_time_format = ? WHERE user_id = 1")
                try {
                    val value: String? = type.name
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                (arg as ClassSerialDescriptorBuilder).annotations = emptyList()
                Unit
            }
        }
    }
}
