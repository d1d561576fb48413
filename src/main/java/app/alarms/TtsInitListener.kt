/*
 * Finishes setting up the read-aloud service once the text-to-speech engine reports its status. On
 * success it sets the default locale, installs the progress listener, marks the service ready and
 * speaks what was queued. On error it only logs.
 */
package app.alarms

import android.speech.tts.TextToSpeech
import timber.log.Timber

import com.prilera.core.alarms.AlarmReadAloudService

import java.util.Locale


class TtsInitListener(@JvmField val readAloudService: AlarmReadAloudService): TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status != TextToSpeech.ERROR) {
            this.readAloudService.textToSpeech.setLanguage(Locale.getDefault())
            // The listener is attached before speakPending so that queued utterances are tracked
            // and can stop the service.
            this.readAloudService.textToSpeech.setOnUtteranceProgressListener(ReadAloudProgressListener(this.readAloudService))
            this.readAloudService.ready.set(true)
            this.readAloudService.speakPending()
        }
        else {
            Timber.e("Text to speech error=$status")
        }
    }
}
