package app.sync

import app.dao.AppDaoImpl
import app.dao.DatabaseHolder2
import app.dao.DispatcherContext
import app.dao.ListDao
import com.prilera.database.Database
import com.prilera.model.XSyncCommand

/**
 * The stores the view settings and reorderings write through: the database for transactions, the
 * task and list queries, the user row's queries, and the dispatcher context that queues the sync
 * commands for the server.
 */
class SyncSource(
    val db: Database,
    val taskQueries: AppDaoImpl,
    val listQueries: ListDao,
    val userQueries: DatabaseHolder2,
    val dispatcherProvider: DispatcherContext,
) {
    val database: Database
        get() = db

    val queryScope: DispatcherContext
        get() = dispatcherProvider

    /** The user row's queries, whose database holds the user settings. */
    val widgetDao: DatabaseHolder2
        get() = userQueries

    val taskRepository: AppDaoImpl
        get() = taskQueries

    val syncRepository: SyncSource
        get() = this

    /** Queues [command] for the next sync with the server. */
    suspend fun sync(command: XSyncCommand) {
        dispatcherProvider.runCommand(command)
    }
}
