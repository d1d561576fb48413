/*
 * Tracks each utterance of the read-aloud service in the service's shared entries map. An entry is
 * marked pending when it starts and finished when it completes or fails, and the service stops
 * once no entry is pending.
 */
package app.alarms

import android.speech.tts.UtteranceProgressListener

import com.prilera.core.alarms.AlarmReadAloudService

class ReadAloudProgressListener(@JvmField val service: AlarmReadAloudService): UtteranceProgressListener() {
    override fun onDone(utteranceId: String) {
        service.entries[utteranceId] = true
        if (!service.entries.containsValue(false)) {
            service.stopSelf()
        }
    }

    /**
     * Errors count as finished, so a failed utterance does not keep the service running.
     */
    override fun onError(utteranceId: String) {
        service.entries[utteranceId] = true
        if (!service.entries.containsValue(false)) {
            service.stopSelf()
        }
    }

    override fun onStart(utteranceId: String) {
        service.entries[utteranceId] = false
    }

    override fun onError(utteranceId: String, errorCode: Int) {
        service.entries[utteranceId] = true
        if (!service.entries.containsValue(false)) {
            service.stopSelf()
        }
    }

}
