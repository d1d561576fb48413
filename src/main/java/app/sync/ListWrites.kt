package app.sync

import androidx.room.util.performSuspending
import app.dao.ListQueries2
import com.prilera.model.XList
import java.time.LocalDateTime

/** Stores a new list row in a write transaction (the list's insert adapter). */
internal suspend fun ListQueries2.insert(list: XList) {
    performSuspending(database, false, true) { connection -> queryCache.insert(connection, list) }
}

/** Writes every column of an existing list row in a write transaction (the list's update adapter). */
internal suspend fun ListQueries2.update(list: XList) {
    performSuspending(database, false, true) { connection -> transactionCache.handle(connection, list) }
}

/**
 * Sets the status of the list [id] and of its tasks: [which] 1 cancels the list, 0 completes it;
 * its tasks are canceled when [canceled] is true and completed otherwise.
 */
internal suspend fun ListQueries2.updateStatus(id: String, which: Int, canceled: Boolean, loggedOn: LocalDateTime) {
    if (which == 1) {
        updateCancelStatus(id, canceled, loggedOn)
    } else {
        updateCompleteStatus(id, canceled, loggedOn)
    }
}
