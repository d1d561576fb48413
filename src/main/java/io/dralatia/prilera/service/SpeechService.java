/*
 * Speaks task text through TextToSpeech for alarms started through speakTask or speakTaskAlarm.
 * Each start command that carries a task queues its intent. The queue is spoken in order and
 * emptied when the engine finishes initialising successfully, and on every later start once the
 * engine is ready. For upcoming alarms, the task text is wrapped in the upcoming_task_x string.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.util.DeviceUtils;
import io.dralatia.prilera.util.Logger;

import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SpeechService extends Service {
    private static final String TAG = Logger.tagFor(SpeechService.class);

    private TextToSpeech textToSpeech;
    private final Queue<Intent> pendingIntents = new ConcurrentLinkedQueue<>();
    /**
     * Set only after a successful init. While it is false, start commands only queue their
     * intents.
     */
    private final AtomicBoolean ready = new AtomicBoolean();

    private void speakPending() {
        for (Intent intent : pendingIntents) {
            XTask task = intent.getParcelableExtra("task");
            String speech;
            // Example: with is-upcoming-alarm false the plain task text is spoken. With it true,
            // the text is placed inside upcoming_task_x.
            if (!intent.getBooleanExtra("is-upcoming-alarm", false)) {
                speech = task.getText();
            } else {
                speech = getString(R.string.upcoming_task_x, task.getText());
            }

            // DeviceUtils.isLollipop chooses between the four-argument speak overload and the
            // older three-argument one.
            if (DeviceUtils.isLollipop()) {
                // QUEUE_ADD appends each utterance after anything already being spoken, instead of
                // interrupting it.
                textToSpeech.speak(speech, TextToSpeech.QUEUE_ADD, null, null);
            } else {
                textToSpeech.speak(speech, TextToSpeech.QUEUE_ADD, null);
            }
        }
        pendingIntents.clear();
    }

    public static void speakTask(Context context, XTask task) {
        speakTaskAlarm(context, task, false);
    }

    public static void speakTaskAlarm(Context context, XTask task, boolean isUpcoming) {
        Intent pendingIntent = new Intent(context, SpeechService.class);
        pendingIntent.putExtra("task", task);
        pendingIntent.putExtra("is-upcoming-alarm", isUpcoming);
        context.startService(pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The engine initialises asynchronously, and this listener runs once initialisation
        // finishes.
        textToSpeech = new TextToSpeech(this, status -> {
            // Any status other than ERROR counts as ready. On ERROR, ready stays false and queued
            // intents are never spoken.
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.getDefault());
                ready.set(true);
                speakPending();
            } else {
                Logger.log(TAG, "Text to speech error=" + status);
            }
        });
    }

    @Override
    public void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // Intents without a task are ignored, but the service keeps running.
        if (intent == null || !intent.hasExtra("task")) {
            return result;
        }

        pendingIntents.add(intent);
        if (ready.get()) {
            speakPending();
        }
        return result;
    }
}
