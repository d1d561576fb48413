/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. A push's data payload is routed by
 * its "service" key: "play-billing" copies three payload fields into a PersistableBundle and
 * schedules a job run by PlayBillingJobService, "sync" enqueues SyncWorker work, and any other
 * value is only logged. Each refreshed token is passed to DeviceRegistrar with the REGISTER
 * action.
 */
package com.prilera.service;

import android.os.PersistableBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prilera.worker.SyncWorker;

import diagnostics.AppLogger;

import java.util.Map;
import java.util.Objects;

import logging.Logger;

import services.JobHelper;
import services.MessagingServiceCompanion;

import work.DeviceAction;
import work.DeviceRegistrar;
import work.WorkScheduler;

public final class MessagingService extends FirebaseMessagingService {

    public static final MessagingServiceCompanion Companion = new MessagingServiceCompanion();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Logger logger = AppLogger.INSTANCE;
        logger.debug("Push notification received -> " + remoteMessage.getMessageId());

        // A message with an empty data map is logged and otherwise ignored.
        if (!remoteMessage.getData().isEmpty()) {
            logger.debug("Push notification payload -> " + remoteMessage.getData());

            // Objects.equals lets a missing "service" key, which reads as null, fall through to
            // the warning, logging "null".
            String notificationType = remoteMessage.getData().get("service");
            if (Objects.equals(notificationType, "play-billing")) {
                // Hand the billing notification over to the billing job
                Map<String, String> data = remoteMessage.getData();
                PersistableBundle extras = new PersistableBundle();
                // A key missing from the payload stores a null string in the bundle.
                extras.putString("notification-type", data.get("notification-type"));
                extras.putString("action", data.get("action"));
                extras.putString("value", data.get("value"));
                JobHelper.schedule(this, 101, extras, PlayBillingJobService.class);
            } else if (Objects.equals(notificationType, "sync")) {
                WorkScheduler.enqueue(SyncWorker.Companion, this, true, 4);
            } else {
                logger.warn("Invalid notification type -> " + notificationType);
            }
        } else {
            logger.warn("No payload provided for push notification");
        }
    }

    @Override
    public final void onNewToken(String token) {
        AppLogger.INSTANCE.debug("Refreshed token -> " + token);

        // Every new token is registered again with the same action.
        DeviceRegistrar.register(this, token, DeviceAction.REGISTER);
    }

}
