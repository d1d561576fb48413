package app.sync

import androidx.room.util.performSuspending
import app.db.queries.DatabaseAction
import com.prilera.model.XEvent

/** The calendar event with [id], read from the event view; null when there is none. */
suspend fun StatusBundle.getEventById(id: String): XEvent? =
    performSuspending(databaseDao.__db, true, false, DatabaseAction(id, 11)) as XEvent?
