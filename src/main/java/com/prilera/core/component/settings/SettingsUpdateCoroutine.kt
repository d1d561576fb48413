package com.prilera.core.component.settings

import androidx.room.util.performSuspending
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import dao.UserDaoUpdate
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.PreferencesRepository
import repository.SettingsRepository
import repository.UserBooleanUpdate

/**
 * `case` picks both the type `target` must have and which setting is written; a mismatched pair
 * throws ClassCastException at the cast.
 */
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
                // The update block runs on the IO dispatcher, off the calling thread.
                withContext(
                    Dispatchers.IO,
                    UserBooleanUpdate(repository, bool, null, 0) as (suspend CoroutineScope.() -> Any?)
                )
            }
            1 -> {
                val repository = (target as SettingsNotificationsFragment).userVm.repository
                withContext(
                    Dispatchers.IO,
                    UserBooleanUpdate(repository, bool, null, 1) as (suspend CoroutineScope.() -> Any?)
                )
            }
            2 -> {
                val repository = target as SettingsRepository
                // The local row is written in a writable transaction first, so the sync command is
                // queued only after that write returns without throwing; the insert itself runs
                // outside that transaction.
                performSuspending(repository.userDao.db, false, true, UserDaoUpdate(2, bool))
                // Only the fifth payload field is sent, the rest keep their defaults
                val command = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.USER_SETTINGS_UPDATE,
                    XUserSettingsPayload(null, null, null, null, bool)
                )
                repository.syncDao.insert(command)
            }
            else -> {
                // Every value other than 0–2, negatives included, lands here and expects a
                // PreferencesRepository.
                val repository = target as PreferencesRepository
                performSuspending(repository.userDao.db, false, true, UserDaoUpdate(3, bool))
                // Only the seventh payload field is sent, the rest keep their defaults
                val command = XSyncCommand(
                    UUID.randomUUID().toString(),
                    SyncCommandType.USER_SETTINGS_UPDATE,
                    XUserSettingsPayload(null, null, null, null, null, null, bool)
                )
                repository.syncDao.insert(command)
            }
        }
    }
}
