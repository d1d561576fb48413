/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging and turns them into
 * background work. Incoming messages are logged and then routed by the service entry of their
 * payload map. A value of play-billing hands a bundle of three payload values to
 * PlayBillingJobService, and a value of sync starts SyncWorker through its companion. Anything
 * else, including a missing entry, is logged as invalid. A refreshed token is handed to
 * DeviceWorker with the REGISTER action.
 */
package com.prilera.messaging;

import a7.c2_2;

import android.os.PersistableBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.prilera.service.PlayBillingJobService;
import com.prilera.worker.DeviceWorker;
import com.prilera.worker.SyncWorker;

import java.util.Map;
import java.util.Objects;

import m3.b_2;

import oh.d_2;

import wa.u_2;

public final class MessagingService extends FirebaseMessagingService {

    public static final Companion Companion = new Companion(null);

    // Called when a push message arrives
    @Override
    public void c(u_2 remoteMessage) {
        // Prefers the google.message_id key and falls back to message_id. The id only appears in
        // the log line, so if both keys are absent the log simply shows null.
        String messageId = remoteMessage.s.getString("google.message_id");
        if (messageId == null) {
            messageId = remoteMessage.s.getString("message_id");
        }
        rj.a_2.a(c2_2.c("Push notification received -> ", messageId));

        // An empty payload skips routing entirely and only logs an error.
        if (!remoteMessage.i0().isEmpty()) {
            rj.a_2.a("Push notification payload -> " + remoteMessage.i0());

            String service = remoteMessage.i0().get("service");
            if (b_2.f(service, "play-billing")) {
                PlayBillingJobService.a_2 companion = PlayBillingJobService.Companion;
                Map<String, String> data = remoteMessage.i0();
                b_2.r(data, "remoteMessage.data");
                Objects.requireNonNull(companion);
                // Copies notification-type, action and value into the job's extras. A key missing
                // from the payload is stored as null rather than skipped.
                PersistableBundle bundle = new PersistableBundle();
                bundle.putString("notification-type", data.get("notification-type"));
                bundle.putString("action", data.get("action"));
                bundle.putString("value", data.get("value"));
                // Passes this context, job id 101, the bundle and the job class to the shared
                // service companion.
                com.prilera.service.a_2.Companion.a(this, 101, bundle, PlayBillingJobService.class);
            } else if (b_2.f(service, "sync")) {
                SyncWorker.a_2.a(SyncWorker.Companion, this,
                        true, false, 4);
            } else {
                // Also reached when the payload has no service key, in which case the log shows
                // null.
                rj.a_2.e(c2_2.c("Invalid notification type -> ", service));
            }
        } else {
            rj.a_2.e("No payload provided for push notification");
        }
    }

    // Called when the messaging token is refreshed
    @Override
    public void d(String token) {
        b_2.v(token, "token");
        rj.a_2.a("Refreshed token");

        DeviceWorker.b_2 companion = DeviceWorker.Companion;
        Objects.requireNonNull(companion);
        // The new token goes out with the REGISTER action, so each refresh is registered through
        // DeviceWorker rather than directly from this service.
        companion.a(this, token, DeviceWorker.a_2.REGISTER);
    }

    public static final class Companion {

        public Companion(d_2 marker) {
        }
    }
}
