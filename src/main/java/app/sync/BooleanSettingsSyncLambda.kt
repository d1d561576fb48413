/*
 * Writes one boolean user setting and queues a USER_SETTINGS_UPDATE command with the same value.
 * Source 0 selects the clear-logbook flag and every other source the reminders flag.
 * booleanSettingsTransaction runs both steps inside one Room transaction.
 */
package app.sync

import app.dao.UserFlagUpdateFunction
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import java.util.UUID

// Updates one flag setting locally and queues a settings sync command; [source] selects the setting.
internal suspend fun UserMembershipDao.booleanSettingsSyncLambda(value: Boolean, source: Int) {
    when (source) {
        0 -> {
            // The first argument picks the flag that is written. It is 1 here, paired with the
            // clear-logbook payload, and 0 in the other branch, paired with reminders; keep each
            // index and payload field in step.
            performSuspending(membershipDao.database, false, true, UserFlagUpdateFunction(1, value))
            // Queued after the local write, with a new random UUID per call.
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(isClearLogbookEnabled = value)
                )
            )
        }

        else -> {
            // Any non-zero source, including negatives, updates the reminders flag.
            performSuspending(membershipDao.database, false, true, UserFlagUpdateFunction(0, value))
            queryScope.runCommand(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(isRemindersEnabled = value)
                )
            )
        }
    }
}

internal suspend fun UserMembershipDao.booleanSettingsTransaction(t: Boolean, source: Int) {
    // Inside withTransaction, the nested performSuspending joins the outer transaction, so the
    // database work of both steps commits or rolls back together.
    database.withTransaction {
        this.booleanSettingsSyncLambda(t, source)
    }
}
