package app.viewmodel

import app.dao.DbQuery
import app.dao.DatabaseQueries
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.TaskCommands
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TagQueryViewModel @Inject constructor(val service: TaskCommands) :
    ViewModel() {
    /**
     * A null name loads the default result instead of a named lookup.
     */
    suspend fun loadTag(name: String?) =
        if (name == null) service.extract() else service.extract(name)

    suspend fun loadTags() = service.extractAll()

    /** The number of pending tasks, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, DatabaseQueries(16)) as Long

    /** The number of pending tasks in the list with [listId] (in no list when null), for the per-list task limit. */
    suspend fun countInList(listId: String?) = performSuspending(service.database, true, false, if (listId == null) DatabaseQueries(12) else DbQuery(listId, 20)) as Long
}

/** Every tag name, each once, by name. */
private suspend fun TaskCommands.extract(): List<*> =
    performSuspending(roomHolder.database, true, false, DatabaseQueries(11)) as List<*>

/** The tag names that contain [name]. */
private suspend fun TaskCommands.extract(name: String): List<*> =
    performSuspending(roomHolder.database, true, false, DbQuery("%$name%", 18)) as List<*>

/** Every tag name, each once. */
private suspend fun TaskCommands.extractAll(): List<*> = extract()
