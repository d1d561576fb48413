/*
 * Runs as a foreground media-playback service that reads alarm names aloud with TextToSpeech. Each
 * start intent puts up an ongoing notification and is added to a queue. speakPending drains that
 * queue when ready is set; until then, intents wait for a later call. The current user comes from
 * a flow collected while the service lives, and speech also depends on that user having the
 * read-aloud feature. A start with a null intent shows an error notification and stops the service
 * at once.
 */
package com.prilera.core.alarms

import app.alarms.TtsInitListener
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.speech.tts.TextToSpeech
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XAlarm
import di.AppInjector
import logging.Logger
import app.feature.Feature
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import app.session.SessionState

class AlarmReadAloudService : LifecycleService() {

    companion object {}

    @Inject
    lateinit var scope: SessionState

    /**
     * Null until the user flow first emits; in that window speakPending speaks nothing and stops
     * the service.
     */
    var currentUser: CurrentUser? = null

    lateinit var textToSpeech: TextToSpeech

    /**
     * Start intents waiting to be spoken; every speakPending call empties it at the end, whatever
     * the outcome.
     */
    private val pendingIntents = ConcurrentLinkedQueue<Intent>()
    /**
     * Checked in onStartCommand; while it is false, a new intent is only queued and not spoken
     * there.
     */
    val ready = AtomicBoolean()
    val entries = mutableMapOf<String, Boolean>()

    init {
        // keeps the current user up to date while the service is alive
        lifecycleScope.launchWhenCreated {
            scope.user.collect { currentUser = it }
        }
    }

    override fun onCreate() {
        // Injection has to come before super.onCreate, because that call moves the lifecycle to
        // CREATED. That starts the collector in init, which reads the lateinit scope.
        AppInjector.inject(this)

        super.onCreate()

        // The engine initializes asynchronously and gets this service through its init listener.
        textToSpeech = TextToSpeech(this, TtsInitListener(this))
    }

    override fun onDestroy() {
        textToSpeech.shutdown()
        stopForeground(STOP_FOREGROUND_REMOVE)

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The parent's result is returned on both paths, so the restart behaviour is
        // LifecycleService's.
        val res = super.onStartCommand(intent, flags, startId)

        if (intent != null) {
            // Tapping the notification starts this service again with a bare intent;
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 107.
            val pendingIntent = PendingIntent.getForegroundService(
                this,
                107,
                Intent(this, AlarmReadAloudService::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val notification = NotificationCompat
                .Builder(this, "prilera-read-aloud-channel")
                .setSmallIcon(R.drawable.ic_launcher_monochrome)
                .setColor(obtainStyledAttributes(intArrayOf(R.attr.colorPrimary)).getColor(0, 0))
                .setContentTitle(getString(R.string.default_notification_channel_name))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setLocalOnly(true)
                .build()

            // Uses notification id 107, the same as the error path, so one notification is
            // replaced rather than stacked.
            ServiceCompat.startForeground(
                this,
                107,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            )

            // The intent is queued even when speech is not ready, so the alarm waits instead of
            // being lost.
            pendingIntents.add(intent)

            if (ready.get()) {
                speakPending()
            }

            return res
        }

        // A null intent comes from a system restart of the service and carries nothing to speak.
        val notification = NotificationCompat
            .Builder(this, "prilera-read-aloud-channel")
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setColor(obtainStyledAttributes(intArrayOf(R.attr.colorPrimary)).getColor(0, 0))
            .setContentTitle(getString(R.string.error_message_something_went_wrong))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setLocalOnly(true)
            .build()

        // startForeground is still called before stopSelf, so a start through
        // startForegroundService gets its required foreground notification.
        ServiceCompat.startForeground(
            this,
            107,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
        )

        stopSelf()

        return res
    }

    /**
     * Speaks only when a user is known and read-aloud is enabled for them. The queue is cleared in
     * every case, so each intent is handled at most once. The service stops when no queued intent
     * held an alarm, or when nothing may be spoken for the user.
     */
    fun speakPending() {
        val user = currentUser
        if (user != null && Feature.READ_ALOUD_NOTIFICATIONS.isEnabled(user)) {
            var playing = false
            val it = pendingIntents.iterator()
            while (it.hasNext()) {
                val intent = it.next()
                // Above Android 13 the typed getParcelableExtra is used; if it throws a
                // NullPointerException, the untyped call is tried instead.
                val alarm = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    try {
                        intent.getParcelableExtra(
                            "alarm",
                            XAlarm::class.java,
                        )
                    } catch (ex: NullPointerException) {
                        Logger.prepare()
                        Logger.error(ex, "Error extracting parcelable")
                        intent.getParcelableExtra<XAlarm>("alarm")
                    }
                } else {
                    intent.getParcelableExtra<XAlarm>("alarm")
                }
                if (alarm != null) {
                    // Example: an alarm named Gym with the flag set speaks text_upcoming_alarm
                    // formatted with Gym; without the flag, it speaks just Gym.
                    val isUpcomingAlarm =
                        intent.getBooleanExtra(
                            "is-upcoming-alarm",
                            false,
                        )
                    val text = if (!isUpcomingAlarm) {
                        alarm.name
                    } else {
                        getString(R.string.text_upcoming_alarm, alarm.name)
                    }

                    // QUEUE_ADD plays several alarms one after another instead of cutting off the
                    // previous one; the alarm id serves as the utterance id.
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, alarm.id)

                    playing = true
                }
            }

            // Example: if two intents are queued and only one carries an alarm, playing is still
            // set, so the service keeps running.
            if (!playing) {
                stopSelf()
            }
        } else {
            stopSelf()
        }

        pendingIntents.clear()
    }
}
