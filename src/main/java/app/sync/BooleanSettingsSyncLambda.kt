package app.sync

import app.dao.UserFlagUpdateFunction
import app.database.coroutines.CursorUtil
import com.bumptech.glide.z
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import java.util.UUID

// Updates one flag setting locally and queues a settings sync command; [source] selects the setting.
internal suspend fun UserMembershipDao.booleanSettingsSyncLambda(value: Boolean, source: Int) {
    // Source 0 maps to flag code 1 and every other value to flag code 0, so the code and payload
    // field in each branch must stay matched.
    when (source) {
        0 -> {
            CursorUtil.performSuspending(membershipDao.db, false, true, UserFlagUpdateFunction(1, value))
            queryScope.insert(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(useBellySlider = value)
                )
            )
        }

        else -> {
            // Any non-zero source, including negatives, updates hasTransparentTopBar.
            CursorUtil.performSuspending(membershipDao.db, false, true, UserFlagUpdateFunction(0, value))
            queryScope.insert(
                XSyncCommand(
                    id = UUID.randomUUID().toString(),
                    type = SyncCommandType.USER_SETTINGS_UPDATE,
                    payload = XUserSettingsPayload(hasTransparentTopBar = value)
                )
            )
        }
    }
}

internal suspend fun UserMembershipDao.booleanSettingsTransaction(t: Boolean, source: Int) {
    database.z {
        this.booleanSettingsSyncLambda(t, source)
    }
}
