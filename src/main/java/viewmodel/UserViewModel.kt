package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.worker.DeviceAction
import com.google.firebase.messaging.FirebaseMessaging
import com.prilera.core.component.main.DataState
import com.prilera.core.worker.DeviceWorker
import kotlinx.coroutines.tasks.await

/**
 * The device's side of the signed-in user: the messaging token the server knows the device by.
 */
class UserViewModel(context: Context) : ViewModel() {

    private val context = context.applicationContext

    /** The device's current messaging token, or the error reading it. */
    suspend fun getActiveConfigAsync(): DataState<String?> = readMessagingToken()

    /** Registers the device's current messaging token with the server. */
    suspend fun updateFirebaseInfoAsync() {
        when (val config = getActiveConfigAsync()) {
            is DataState.Success -> config.data?.let { DeviceWorker.enqueue(context, it, DeviceAction.REGISTER) }
            is DataState.Error -> Unit
        }
    }
}

/** The device's current messaging token, or the error reading it. */
suspend fun readMessagingToken(): DataState<String?> =
    try {
        DataState.Success(FirebaseMessaging.getInstance().token.await())
    } catch (e: Exception) {
        DataState.Error(e)
    }
