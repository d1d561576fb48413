package app.sync

import app.dao.DispatcherContext
import app.dao.ListDao
import app.dao.TagDaoHolder
import app.repository.ListService
import com.prilera.database.Database

/**
 * The lists' store: the database for transactions, the list queries, the tag DAO and the
 * dispatcher context that queues sync commands.
 */
class ListRepository(
    val database: Database,
    val listDao: ListDao,
    val tagDao: TagDaoHolder,
    val dispatcherContext: DispatcherContext,
) : ListService, app.services.ListService {

    /** The list queries, under the name the list screens read them by. */
    val dao: ListDao
        get() = listDao

    /** The list with [id], its overdue count taken for [date]; null when there is none. */
    override suspend fun getById(id: String, date: java.time.LocalDate): com.prilera.model.XList? =
        androidx.room.util.performSuspending(listDao.database, true, false, app.dao.ListQueries(date, id, 0)) as com.prilera.model.XList?

    /** Completes the list; its pending tasks are canceled when [canceled] is true, completed otherwise. */
    override suspend fun setCompleted(list: com.prilera.model.XList, canceled: Boolean) {
        ListStatusUpdater(this, list, canceled, 1).execute()
    }
}
