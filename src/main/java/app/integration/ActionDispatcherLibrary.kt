/*
 * Runs one of many unrelated bodies, chosen by `kind`, each time the object is called with one
 * argument. Every branch casts `target` and `arg` to the types that kind expects, and a mismatch
 * throws ClassCastException at call time. Branches either return the value of the call they make
 * or return Unit after a side effect. The month-layout branch is the only one with real
 * arithmetic: it counts the leading and trailing days that pad a month into whole weeks.
 */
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
 * The kinds of ActionDispatcher that nothing in the program constructs: the unlink result of
 * GoogleSignInHelper (which nothing constructs either), library code merged into it (navigation
 * entry callback, collection toString, calendar month
 * layout, callable and function calls, Room connection/open-helper/statement adapters, Firebase
 * sessions, paging lookup, DataStore migration, lock release, kotlinx-serialization descriptors, a
 * repository load) and dialog handlers of an older layout whose members exist nowhere
 * (onDialogAction of the settings account, group, heading and list screens; the V1 repeat picker).
 * Kept here, out of the build, as the first commit wrote them; ActionDispatcher keeps the others.
 */
class ActionDispatcherLibrary(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * The waiter is not stored, and kind 20 is fixed, so invoking this object only unlocks the
     * lock.
     */
    constructor(lock: Lock, waiter: LockWaiter) : this(lock, 20)

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Kinds 10, 17, 19 and any unlisted value fall to the last branch, which needs `arg` to be
        // a ClassSerialDescriptorBuilder.
        return when (kind) {
            0 -> {
                val self = target as GoogleSignInHelper
                // The `!!` throws if no user is signed in. The stored providers are refreshed
                // before the unlink result is published.
                self.profileStore.updateProviders(self.auth.currentUser!!.providerData)
                self.unlinkResult.value = Success(0)
                Unit
            }
            1 -> {
                val self = target as EntryNavigator
                EntryCallback(0, self, arg as BackStackEntry)
            }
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
                val daysInRows = month.lengthOfMonth() + inDays
                val remainder = daysInRows % 7
                // Example: a 31-day month with 2 in-days gives 33 cells, remainder 5, so 2 days
                // complete the last row, making 35 cells or 5 rows.
                val endOfRowDays = if (remainder != 0) 7 - remainder else 0
                // Unless only the last row is completed, fill the grid up to six rows
                val endOfGridDays =
                    if (outDateStyle != OutDateMode.EndOfRow) (6 - (daysInRows + endOfRowDays) / 7) * 7 else 0
                // The trailing days are both counts together: those that finish the last row plus
                // those that fill the grid.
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
            // Kind 7 calls a no-argument function and returns its result.
            7 ->
                (target as () -> Any?).invoke()
            8 -> {
                val self = target as (Any?) -> Any?
                self.invoke(StatementAdapter(arg as SqlStatement))
                Unit
            }
            9 -> {
                val prefs = target as SessionStore
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", arg as CorruptionException)
                // When the stored session data is corrupt, it is logged and replaced by a snapshot
                // holding a newly generated session, with the other two fields null.
                SessionSnapshot(prefs.generator.newSession(null), null, null)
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
            18 -> {
                val self = target as PreferencesStore
                val context = arg as Context
                // Returns one migration, which moves the SharedPreferences file named after the
                // store into DataStore.
                listOf(SharedPreferencesMigration(context, self.name))
            }
            20 -> {
                val self = target as Lock
                self.unlock(null)
                Unit
            }
            21 -> {
                val self = target as PolymorphicSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder
                // The polymorphic descriptor has two elements: the "type" string and a contextual
                // "value" named after the base class. For example, a base class Shape gives
                // "kotlinx.serialization.Polymorphic<Shape>".
                builder.element("type", String.serializer().descriptor)
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + self.baseClass.simpleName + ">", SerialKind.CONTEXTUAL
                    )
                )
                // No annotations are carried on the descriptor.
                builder.annotations = emptyList()
                Unit
            }
            22 -> {
                val self = target as Repository
                self.load(arg as Resumption)
            }
            else -> {
                (arg as ClassSerialDescriptorBuilder).annotations = emptyList()
                Unit
            }
        }
    }
}
