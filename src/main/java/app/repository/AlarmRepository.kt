package app.repository

import com.prilera.model.XAlarm

/** Reads and writes the stored alarms of lists and tasks. */
interface AlarmRepository {
    /** The stored alarms; pinned ones stay pinned only when [includePinned] is true. */
    suspend fun copyAlarms(includePinned: Boolean): List<XAlarm>

    /** The alarms the current lists and tasks call for. */
    suspend fun refreshAlarms(includePinned: Boolean): List<XAlarm>

    suspend fun insert(alarm: XAlarm)

    suspend fun delete(alarm: XAlarm)

    /** Completes the list or task the alarm belongs to. */
    suspend fun complete(alarm: XAlarm)

    /** Marks the alarm as seen, so it is not shown again. */
    suspend fun clear(alarm: XAlarm, isUpcomingAlarm: Boolean)
}
