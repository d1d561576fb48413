package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AlarmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.settings.SettingsHelper
import com.prilera.core.worker.AlarmWorker
import com.prilera.model.XAlarm
import kotlinx.coroutines.flow.flow
import java.time.LocalDateTime

@HiltViewModel
class ServiceViewModel @Inject constructor(private val service: AlarmRepository) :
    ViewModel() {
    /**
     * Fetched on first access only; later reads reuse the same result.
     */
    val items by lazy { service.getItems() }

    /**
     * Snoozes [alarm] until [dateTime], on a whole minute, and plans the reminders again so it
     * goes off then.
     */
    suspend fun snooze(alarm: XAlarm, dateTime: LocalDateTime) {
        service.insert(alarm.copy(snoozedUntil = dateTime.withSecond(0).withNano(0), isAcknowledged = false))
        AlarmWorker.enqueue(SettingsHelper.context)
    }
}

/** The stored alarms, pinned ones included, read once per collection. */
private fun AlarmRepository.getItems() = flow { emit(copyAlarms(true)) }
