/*
 * Receives push messages and routes each one by the "service" key in its data payload. Billing
 * messages copy three fields into a PersistableBundle and schedule PlayBillingJobService under a
 * fixed job id, while sync messages enqueue SyncWorker with a notification. A refreshed token is
 * passed to DeviceWorker to register the device.
 */
package com.prilera.messaging

import android.os.PersistableBundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prilera.service.CoroutineJobService
import com.prilera.service.PlayBillingJobService
import com.prilera.worker.DeviceWorker
import com.prilera.worker.SyncWorker
import logging.DebugLog

class MessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugLog.info("Push notification received -> ${remoteMessage.messageId}")
        if (remoteMessage.data.isNotEmpty()) {
            DebugLog.info("Push notification payload -> ${remoteMessage.data}")
            // A missing or unrecognised service value falls through to the error log and is
            // otherwise ignored.
            when (val service = remoteMessage.data["service"]) {
                "play-billing" -> {
                    val data = remoteMessage.data
                    val bundle = PersistableBundle()
                    // Keys absent from the payload are stored as null strings, so the job must
                    // handle missing fields.
                    bundle.putString("notification-type", data["notification-type"])
                    bundle.putString("action", data["action"])
                    bundle.putString("value", data["value"])
                    CoroutineJobService.schedule(this, 101, bundle, PlayBillingJobService::class.java)
                }
                "sync" -> SyncWorker.enqueue(this, showNotification = true)
                else -> DebugLog.error("Invalid notification type -> $service")
            }
        } else DebugLog.error("No payload provided for push notification")
    }

    override fun onNewToken(token: String) {
        DebugLog.info("Refreshed token -> $token")
        DeviceWorker.enqueue(this, token, DeviceWorker.DeviceAction.REGISTER)
    }

    companion object
}
