/*
 * Saves one boolean user setting, choosing the target type and the write path by case. Cases 0 and
 * 1 run booleanSettingsTransaction on a fragment's user repository on the IO dispatcher. Every
 * other case first writes the flag locally through Room and then queues a USER_SETTINGS_UPDATE
 * sync command carrying the same value. The target's runtime type must match the case, or the cast
 * throws ClassCastException.
 */
package com.prilera.core.component.settings

import androidx.room.util.performSuspending
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import app.dao.UserFlagUpdateFunction
import app.sync.SyncSource
import app.sync.ViewDatabaseHolder
import app.sync.booleanSettingsTransaction
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsUpdateCoroutine(
    private val target: Any,
    private val bool: Boolean,
    private val case: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        when (case) {
            0 -> {
                val repository = (target as SettingsAccountFragment).userVm.repository
                // The second argument matches the case number, so each fragment updates its own
                // setting slot.
                withContext(Dispatchers.IO) { repository.booleanSettingsTransaction(bool, 0) }
            }
            1 -> {
                val repository = (target as SettingsNotificationsFragment).userVm.repository
                withContext(Dispatchers.IO) { repository.booleanSettingsTransaction(bool, 1) }
            }
            2 -> {
                val repository = target as ViewDatabaseHolder
                // performSuspending runs the flag update with isReadOnly false and inTransaction
                // true. The local row is therefore written in a transaction before the sync
                // command is queued.
                performSuspending(repository.widgetDao.database, false, true, UserFlagUpdateFunction(2, bool))
                // Only the fifth payload field is sent, the rest keep their defaults
                val command = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.USER_SETTINGS_UPDATE,
                    XUserSettingsPayload(null, null, null, null, bool)
                )
                repository.queryScope.runCommand(command)
            }
            else -> {
                // Every value other than 0–2, negatives included, lands here and expects a
                // SyncSource.
                val repository = target as SyncSource
                // Same order as case 2, but with flag index 3 and a different payload field.
                performSuspending(repository.widgetDao.database, false, true, UserFlagUpdateFunction(3, bool))
                // Only the seventh payload field is sent, the rest keep their defaults
                val command = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.USER_SETTINGS_UPDATE,
                    XUserSettingsPayload(null, null, null, null, null, null, bool)
                )
                repository.queryScope.runCommand(command)
            }
        }
    }
}
