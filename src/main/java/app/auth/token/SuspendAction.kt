/*
 * Runs one of three suspend actions chosen by id, casting target to the type that branch expects,
 * so a mismatched target throws ClassCastException. Id 0 fetches the Firebase ID token and returns
 * a String. Id 1 and any other id run SettingsUpdateCoroutine inside a Room transaction and return
 * Unit, so invoke is typed Any.
 */
package app.auth.token

import app.sync.SyncSource
import app.sync.ViewDatabaseHolder
import androidx.room.withTransaction
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.prilera.core.component.settings.SettingsUpdateCoroutine
import kotlinx.coroutines.tasks.await

/**
 * Suspend Action
 *
 */
class SuspendAction(private val id: Int, private val target: Any, private val arg: Boolean) {

    suspend fun invoke() = when (id) {

        // arg is passed as getIdToken's force-refresh flag. A missing user or a null token throws
        // FirebaseAuthInvalidUserException, which BearerTokenProvider catches to retry with arg
        // true.
        0 -> {
            (target as BearerTokenProvider).auth.currentUser?.getIdToken(arg)?.await()?.token
                ?: throw FirebaseAuthInvalidUserException("Cannot authenticate user", "Please try signing in again")
        }

        // withTransaction commits only if the block completes; an exception rolls it back and
        // propagates.
        1 -> {
            (target as ViewDatabaseHolder).let {
                it.database.withTransaction { SettingsUpdateCoroutine(it, arg, 2)() }
            }
            Unit
        }

        else -> {
            (target as SyncSource).let {
                it.database.withTransaction { SettingsUpdateCoroutine(it, arg, 3)() }
            }
            Unit
        }
    }
}
