/*
 * Receives Firebase push messages and token refreshes and turns them into background jobs. When a
 * message's data has service set to play-billing, three of its fields are copied into a bundle and
 * scheduled for PlayBillingJobService. Any other or missing service value is only logged, and a
 * message with no data does nothing beyond a warning.
 */
package io.dralatia.prilera.messaging

import android.os.PersistableBundle
import app.core.base.jobs.JobUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.dralatia.prilera.service.DeviceManagerJobService
import io.dralatia.prilera.service.PlayBillingJobService
import timber.log.Timber

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("Push notification received -> ${remoteMessage.messageId}")

        if (remoteMessage.data.isNotEmpty()) {
            Timber.d("Push notification payload -> ${remoteMessage.data}")
            val type = remoteMessage.data["service"]
            // A missing service key yields null, which falls through to the else branch.
            when (type) {
                "play-billing" -> {
                    val data = remoteMessage.data
                    val bundle = PersistableBundle()
                    // Keys absent from the payload are stored as null strings in the bundle.
                    bundle.putString("notification-type", data["notification-type"])
                    bundle.putString("action", data["action"])
                    bundle.putString("value", data["value"])
                    JobUtils.schedule(this, 104, bundle, PlayBillingJobService::class.java)
                }
                else -> Timber.w("Invalid notification type -> $type")
            }
        } else {
            Timber.w("No payload provided for push notification")
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("Refreshed token -> $token")
        // Each new token is handed to DeviceManagerJobService for registration.
        DeviceManagerJobService.enqueueRegistration(this, token)
    }
}
