package app.home

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/**
 * Plays the short "pop" that confirms a completed task.
 */
class PopService {

    fun play() {
        val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 60)
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 80)
        // The generator holds a native player, so it is freed once the tone has ended.
        Handler(Looper.getMainLooper()).postDelayed({ tone.release() }, 200L)
    }
}
