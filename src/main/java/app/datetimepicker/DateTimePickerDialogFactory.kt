/*
 * Builds the date-time picker dialog and stores its inputs in the fragment's arguments Bundle,
 * which the fragment reads back by key.
 */
package app.datetimepicker

import android.os.Bundle
import com.prilera.model.XDateTime
import java.time.Duration

object DateTimePickerDialogFactory {
    fun newInstance(eventId: Int, selectedDateTime: XDateTime?, selectedDuration: Duration) =
        DateTimePickerDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt("event-id", eventId)
                    putParcelable("selected-date-time", selectedDateTime)
                    // The duration is kept as its ISO-8601 text from Duration.toString, for
                    // example PT1H30M for 90 minutes, which Duration.parse can restore.
                    putString("selected-duration", selectedDuration.toString())
                    // Both builders disable the duration, even when a task's duration is passed
                    // in.
                    putBoolean("is-duration-enabled", false)
                }
            }

    fun newInstanceWithZeroDuration(eventID: Int, selectedDateTime: XDateTime?) =
        newInstance(eventID, selectedDateTime, Duration.ZERO)
}
