/*
 * Writes one time-of-day user setting and queues a USER_SETTINGS_UPDATE command carrying the same
 * time. timeSettingsTransaction wraps both steps in a single Room transaction. The source number
 * and the index given to UserTimeUpdateFunction follow different orders, so each branch pairs them
 * explicitly. A change to the mapping must update the index and the payload field in the same
 * branch.
 */
package app.sync

import app.dao.UserTimeUpdateFunction
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import java.time.LocalTime
import java.util.UUID

// Updates one time setting locally and queues a settings sync command; [source] selects the setting.
internal suspend fun UserMembershipDao.timeSettingsSyncLambda(time: LocalTime, source: Int) {
    // source maps to index and payload field as follows: 0 to 2 and afternoonTime, 1 to 4 and
    // allDayTime, 2 to 1 and eveningTime, 3 to 3 and morningTime, and anything else to 0 and
    // nightTime. For example, source 2 writes index 1 and sends eveningTime.
    when (source) {
        0 -> {
            // The local write comes first, in its own writable transaction unless called through
            // timeSettingsTransaction.
            performSuspending(membershipDao.database, false, true, UserTimeUpdateFunction(time, 2))
            // Each command gets a new random UUID, so repeating the same change queues a separate
            // command.
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(afternoonTime = time)
                )
            )
        }

        1 -> {
            // Index 4 goes with the all-day time.
            performSuspending(membershipDao.database, false, true, UserTimeUpdateFunction(time, 4))
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(allDayTime = time)
                )
            )
        }

        2 -> {
            // Index 1 goes with the evening time.
            performSuspending(membershipDao.database, false, true, UserTimeUpdateFunction(time, 1))
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(eveningTime = time)
                )
            )
        }

        3 -> {
            // Index 3 goes with the morning time.
            performSuspending(membershipDao.database, false, true, UserTimeUpdateFunction(time, 3))
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(morningTime = time)
                )
            )
        }

        else -> {
            // Any other source, including negative values, updates the night time.
            performSuspending(membershipDao.database, false, true, UserTimeUpdateFunction(time, 0))
            // Only nightTime is named in this payload, matching index 0 above.
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(nightTime = time)
                )
            )
        }
    }
}

internal suspend fun UserMembershipDao.timeSettingsTransaction(t: LocalTime, source: Int) {
    // Joining the outer transaction keeps the setting write and the queued command in one commit.
    database.withTransaction {
        this.timeSettingsSyncLambda(t, source)
    }
}
