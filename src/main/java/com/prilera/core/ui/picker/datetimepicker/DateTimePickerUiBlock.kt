package com.prilera.core.ui.picker.datetimepicker

import app.datetimepicker.loadAlarmTarget
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the main thread when the activity starts: loads the list or task the alarm names and
 * opens the picker for it.
 */
class DateTimePickerUiBlock(
    private val activity: DateTimePickerActivity,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadAlarmTarget()
}
