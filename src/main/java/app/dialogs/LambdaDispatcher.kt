/*
 * Bundles many unrelated one-argument callbacks into one class, picked by the kind given at
 * construction. Each branch casts its argument to the type it expects, so a wrong argument throws
 * ClassCastException. Branches cover OptionsDialog actions, SQLite reads and deletes on the
 * entitlement table, JSON builder settings, a DataStore corruption handler, a random number, a
 * null test, character tests and a dispatcher lookup. Callbacks that only act return Unit.
 */
package app.dialogs

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.actions.DialogActionEvent
import com.prilera.billing.XEntitlement
import com.prilera.core.alarms.AlarmActionReceiver
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.JsonBuilder
import androidx.datastore.preferences.core.emptyPreferences

/**
 * The kind is fixed for the instance's life. Any value without its own branch falls to the last
 * branch, which dismisses an OptionsDialog.
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {

    override fun invoke(param1: Any?): Any? {
        return when (kind) {
            // Even kinds 0 to 6 dismiss the dialog, and odd kinds 1 to 7 post a DialogActionEvent.
            // postEvent also dismisses after posting, so both close the dialog.
            0 -> {
                (param1 as OptionsDialog).dismiss()
                Unit
            }
            1 -> {
                (param1 as OptionsDialog).postEvent(DialogActionEvent())
                Unit
            }
            2 -> {
                (param1 as OptionsDialog).dismiss()
                Unit
            }
            3 -> {
                (param1 as OptionsDialog).postEvent(DialogActionEvent())
                Unit
            }
            4 -> {
                (param1 as OptionsDialog).dismiss()
                Unit
            }
            5 -> {
                (param1 as OptionsDialog).postEvent(DialogActionEvent())
                Unit
            }
            6 -> {
                (param1 as OptionsDialog).dismiss()
                Unit
            }
            7 -> {
                (param1 as OptionsDialog).postEvent(DialogActionEvent())
                Unit
            }
            // Returns step's Boolean, which is true when the statement produced a row.
            8 -> {
                (param1 as SQLiteStatement).step()
            }
            9 -> {
                val statement = param1 as SQLiteStatement
                buildList<Int> {
                    while (statement.step()) {
                        // Reads column 0 of each row as a Long and narrows it to Int, so values
                        // beyond the Int range wrap. No rows give an empty list.
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            10 -> {
                val statement = (param1 as SQLiteConnection).prepare("SELECT * FROM entitlement")
                try {
                    // Each column is located by name once before the loop. A missing column
                    // throws, and the finally block still closes the statement.
                    val purchaseTokenIndex = getColumnIndexOrThrow(statement, "entitlement_purchase_token")
                    val skuIndex = getColumnIndexOrThrow(statement, "entitlement_sku")
                    val skuTypeIndex = getColumnIndexOrThrow(statement, "entitlement_sku_type")
                    val orderIdIndex = getColumnIndexOrThrow(statement, "entitlement_order_id")
                    val isActiveIndex = getColumnIndexOrThrow(statement, "entitlement_is_active")
                    val isAutoRenewingIndex = getColumnIndexOrThrow(statement, "entitlement_is_auto_renewing")
                    val isGracePeriodIndex = getColumnIndexOrThrow(statement, "entitlement_is_grace_period")
                    val isAccountHoldIndex = getColumnIndexOrThrow(statement, "entitlement_is_account_hold")
                    val activeUntilMillisIndex = getColumnIndexOrThrow(statement, "entitlement_active_until_millis")
                    val isRegisteredIndex = getColumnIndexOrThrow(statement, "entitlement_is_registered")
                    val list = ArrayList<XEntitlement>()
                    while (statement.step()) {
                        // Text columns read as null when they hold SQL NULL. Boolean columns are
                        // stored as integers, and any nonzero value means true.
                        val purchaseToken = if (statement.isNull(purchaseTokenIndex)) null else statement.getText(purchaseTokenIndex)
                        val sku = if (statement.isNull(skuIndex)) null else statement.getText(skuIndex)
                        val skuType = if (statement.isNull(skuTypeIndex)) null else statement.getText(skuTypeIndex)
                        val orderId = if (statement.isNull(orderIdIndex)) null else statement.getText(orderIdIndex)
                        val isActive = statement.getLong(isActiveIndex).toInt() != 0
                        val isAutoRenewing = statement.getLong(isAutoRenewingIndex).toInt() != 0
                        val isGracePeriod = statement.getLong(isGracePeriodIndex).toInt() != 0
                        val isAccountHold = statement.getLong(isAccountHoldIndex).toInt() != 0
                        val activeUntilMillis = statement.getLong(activeUntilMillisIndex)
                        val isRegistered = statement.getLong(isRegisteredIndex).toInt() != 0
                        // Purchase token, SKU and SKU type must be non-null, or the !! throws
                        // NullPointerException partway through the read. The order id may stay
                        // null.
                        list.add(
                            XEntitlement(
                                purchaseToken!!,
                                sku!!,
                                skuType!!,
                                orderId,
                                isActive,
                                isAutoRenewing,
                                isGracePeriod,
                                isAccountHold,
                                activeUntilMillis,
                                isRegistered
                            )
                        )
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            11 -> {
                // Deletes every row of the entitlement table in one step, and closes the statement
                // even if the step fails.
                val statement = (param1 as SQLiteConnection).prepare("DELETE FROM entitlement")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            12 -> {
                val builder = param1 as JsonBuilder
                AlarmActionReceiver.Companion
                // Makes the JSON parser skip object keys that have no matching property instead of
                // failing on them.
                builder.ignoreUnknownKeys = true
                Unit
            }
            13 -> {
                val builder = param1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            14 -> {
                val exception = param1 as CorruptionException
                // Logs the corruption as a warning and returns an empty Preferences instead of
                // rethrowing.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception)
                emptyPreferences()
            }
            15 -> {
                // Gives a value from 65536 to 2147483647 inclusive. nextInt yields 0 through
                // 2147418111, and adding 65536 lifts both ends, so the top is exactly
                // Int.MAX_VALUE and never overflows.
                Random.nextInt(2147418112) + 65536
            }
            16 -> {
                // Returns true only for a null argument.
                param1 == null
            }
            17 -> {
                (param1 as OptionsDialog).dismiss()
                Unit
            }
            18 -> {
                (param1 as OptionsDialog).dismiss()
            }
            19 -> {
                (param1 as OptionsDialog).dismiss()
            }
            // Kinds 20 to 25 test a single character: the dash, the letter T in either case, the
            // colon, and an ASCII digit. Kind 25 accepts only '0' through '9'.
            20 -> {
                (param1 as Char) == '-'
            }
            21 -> {
                (param1 as Char) == '-'
            }
            22 -> {
                val character = param1 as Char
                character == 'T' || character == 't'
            }
            23 -> {
                (param1 as Char) == ':'
            }
            24 -> {
                (param1 as Char) == ':'
            }
            25 -> {
                (param1 as Char) in '0'..'9'
            }
            26 -> {
                (param1 as OptionsDialog).dismiss()
            }
            27 -> {
                val element = param1 as CoroutineContext.Element
                // Returns the element itself when it is a CoroutineDispatcher, otherwise null.
                element as? CoroutineDispatcher
            }
            28 -> {
                (param1 as OptionsDialog).dismiss()
            }
            else -> {
                (param1 as OptionsDialog).dismiss()
            }
        }
    }
}
