package app.sync

import app.dao.DispatcherContext
import app.dao.ListQueries2
import app.dao.TagDaoHolder
import app.repository.ListService
import com.prilera.database.Database

/**
 * The lists' store: the database for transactions, the list queries, the tag DAO and the
 * dispatcher context that queues sync commands.
 */
class ListRepository(
    val database: Database,
    val listDao: ListQueries2,
    val tagDao: TagDaoHolder,
    val dispatcherContext: DispatcherContext,
) : ListService
