package app.coroutine

import com.prilera.billing.BillingDatabase
import com.prilera.database.Database
import com.prilera.database.IconDatabase
import com.prilera.database.WidgetDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the tables of one local database on sign-out, picked by [kind]: 1 billing, 3 main,
 * 4 icon, 5 widget. A database that was never opened has nothing to clear.
 */
class CleanupWork(
    private val arity: Int,
    private val completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> BillingDatabase.instance?.clearAllTables()
            3 -> Database.instance?.clearAllTables()
            4 -> IconDatabase.instance?.clearAllTables()
            5 -> WidgetDatabase.instance?.clearAllTables()
        }
    }
}
