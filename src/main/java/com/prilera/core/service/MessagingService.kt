/*
 * Handles push traffic from Firebase Cloud Messaging. A refreshed token is queued for device
 * registration. The data payload's "service" key routes each message: billing messages become a
 * job for PlayBillingJobService, sync messages enqueue a sync, and any other message is only
 * logged.
 */
package com.prilera.core.service

import android.os.PersistableBundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prilera.core.worker.DeviceWorker
import com.prilera.core.worker.SyncWorker
import logging.log
import app.worker.DeviceAction

class MessagingService: FirebaseMessagingService() {

    companion object {}

    override fun onNewToken(token: String) {
        log.debug("Refreshed token -> $token")
        DeviceWorker.enqueue(this, token, DeviceAction.REGISTER)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        log.debug("Push notification received -> ${remoteMessage.messageId}")
        if (remoteMessage.data.isNotEmpty()) {
            log.debug("Push notification payload -> ${remoteMessage.data}")
            // A missing "service" key yields null and falls into the else branch.
            when (val type = remoteMessage.data["service"]) {
                "play-billing" -> {
                    val data = remoteMessage.data
                    val extras = PersistableBundle()
                    // PlayBillingJobService requires "notification-type" to be present and to hold
                    // an exact NotificationType name; "action" and "value" may be null.
                    extras.putString("notification-type", data["notification-type"])
                    extras.putString("action", data["action"])
                    extras.putString("value", data["value"])
                    // The fixed id 101 means a newer billing message replaces a job still queued
                    // for an earlier one.
                    CoroutineJobService.schedule(this, 101, extras, PlayBillingJobService::class.java)
                }
                "sync" -> {
                    SyncWorker.enqueue(this)
                }
                else -> {
                    log.warn("Invalid notification type -> $type")
                }
            }
        } else {
            log.warn("No payload provided for push notification")
        }
    }
}
