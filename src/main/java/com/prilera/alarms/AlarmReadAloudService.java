/*
 * Reads alarms aloud as a foreground service. Each start intent posts the notification and joins
 * intentQueue. It is spoken at once when ready is true; otherwise it waits there for a later
 * speakPendingAlarms call. speakPendingAlarms takes the XAlarm parcelable from each queued intent
 * and queues its text on the TextToSpeech engine created in onCreate. It then empties the queue. A
 * null start intent only posts an initializing notification and stops the service. The constructor
 * launches ReadAloudLaunchBlock on the service's lifecycle scope.
 */
package com.prilera.alarms;

import alarmsupport.AlarmReadAloudServiceCompanion;
import alarmsupport.ReadAloudInitListener;
import alarmsupport.ReadAloudLaunchBlock;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;

import androidx.activity.l_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.s_2;

import b0.z_2;

import com.bumptech.glide.e_2;
import com.prilera.model.XAlarm;
import com.prilera.c503.CurrentUser;

import db.StringFormatter;

import io.dralatia.prilera.R;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import m3.o_2;

import r.a_2;

import rd.h_2;

import sf.k_2;

import state.CurrentState;

import y8.b_2;

public final class AlarmReadAloudService extends a0_2 {

    public static final AlarmReadAloudServiceCompanion Companion = new AlarmReadAloudServiceCompanion();

    /**
     * Start intents wait here until speakPendingAlarms runs. The concurrent queue's iterator does
     * not throw ConcurrentModificationException if an intent is added while the loop walks it.
     */
    public final ConcurrentLinkedQueue<Intent> intentQueue = new ConcurrentLinkedQueue<>();
    /**
     * While this is false, onStartCommand only queues the intent and speaks nothing.
     */
    public final AtomicBoolean ready = new AtomicBoolean();
    public final LinkedHashMap alarmCache = new LinkedHashMap<>();

    public CurrentUser currentUser;
    public CurrentState preferences;
    public TextToSpeech textToSpeech;

    public AlarmReadAloudService() {
        super();
        LifecycleCoroutineScopeImpl scope = e_2.s(this);
        var block = new ReadAloudLaunchBlock(this, null);
        b_2.t(scope, null, 0, new s_2(scope, block, null), 3);
    }

    // Speaks every queued alarm; stops the service when nothing was spoken
    public final void speakPendingAlarms() {
        var user = currentUser;
        var queue = intentQueue;
        // Without a user, or when the feature check fails, nothing is spoken and the service is
        // stopped, and the queue is still cleared below.
        if (user != null && StringFormatter.hasFeature(3, user)) {
            var spokenLast = false;
            for (var intent : queue) {
                h_2.m(intent, "intent");
                Parcelable parcelable;
                // On API 33 and above the l_2.t lookup is tried first. A NullPointerException from
                // it is logged, and the older getParcelableExtra call is used instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        parcelable = (Parcelable) l_2.t(intent);
                    } catch (NullPointerException e) {
                        k_2 logger = fj.b_2.a;
                        logger.k();
                        logger.e(e, "Error extracting parcelable");
                        parcelable = intent.getParcelableExtra("alarm");
                    }
                } else {
                    parcelable = intent.getParcelableExtra("alarm");
                }
                var alarm = (XAlarm) parcelable;
                if (alarm != null) {
                    var isUpcomingAlarm = intent.getBooleanExtra("is-upcoming-alarm", false);
                    // Example: for an alarm named "Gym", a regular alarm speaks "Gym", while an
                    // upcoming one speaks the upcoming_task_x string formatted with "Gym".
                    var text = !isUpcomingAlarm
                        ? alarm.getName()
                        : getString(R.string.upcoming_task_x, alarm.getName());
                    // Mode 1 is TextToSpeech.QUEUE_ADD, so each alarm is appended after the
                    // previous utterance instead of interrupting it. The alarm id serves as the
                    // utterance id.
                    textToSpeech.speak(text, 1, null, alarm.getId());
                    if (!spokenLast) {
                        spokenLast = true;
                    }
                }
            }
            // spokenLast turns true at the first intent that carries an alarm. Example: two queued
            // intents, neither with an alarm, leave it false and the service stops.
            if (!spokenLast)
                this.stopSelf();
        } else {
            this.stopSelf();
        }
        // Intents whose alarm could not be read are dropped here along with the spoken ones, not
        // kept for another try.
        queue.clear();
    }

    @Override
    public final void onCreate() {
        a_2.q(this);
        super.onCreate();
        textToSpeech = new TextToSpeech(
            this,
            new ReadAloudInitListener(this)
        );
    }

    @Override
    public final void onDestroy() {
        // Releases the speech engine. stopForeground(1) then removes the foreground notification
        // before the superclass teardown.
        textToSpeech.shutdown();
        stopForeground(1);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The superclass's return value is passed back unchanged on both paths.
        var result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            var serviceIntent = new Intent(this, AlarmReadAloudService.class);
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 26
                ? o_2.d(this, serviceIntent)
                : PendingIntent.getService(this, 107, serviceIntent, 201326592);
            var builder = new z_2(this, "prilera-read-aloud-channel");
            builder.z.icon = R.drawable.ic_read_aloud_24px_notification;
            // Themed primary text colour for the notification
            TypedArray attributes = obtainStyledAttributes(new int[]{R.attr.app_colorPrimaryText});
            var color = attributes.getInt(0, 0);
            attributes.recycle();
            builder.u = color;
            builder.c(getString(R.string.read_aloud_is_running_3dot));
            builder.s = "service";
            builder.d(2, true);
            builder.k = 0;
            builder.g = pendingIntent;
            builder.d(16, false);
            builder.l = false;
            builder.r = true;
            // Both branches post with id 107, so a later start replaces the same notification
            // instead of adding another.
            startForeground(107, builder.a());
            intentQueue.add(intent);
            // With the engine not yet ready, the intent stays queued.
            if (ready.get()) speakPendingAlarms();
        } else {
            // A null intent carries no alarm. startForeground is still called before stopSelf, so
            // a foreground start always posts its notification.
            var builder = new z_2(this, "prilera-read-aloud-channel");
            builder.z.icon = R.drawable.ic_read_aloud_24px_notification;
            TypedArray attributes = obtainStyledAttributes(new int[]{R.attr.app_colorPrimaryText});
            var color = attributes.getInt(0, 0);
            attributes.recycle();
            builder.u = color;
            builder.c(getString(R.string.initializing_3dot));
            builder.s = "service";
            builder.d(2, true);
            builder.k = -1;
            builder.d(16, false);
            builder.l = false;
            builder.r = true;
            startForeground(107, builder.a());
            stopSelf();
        }
        return result;
    }
}
