/*
 * Applies a deadline chosen in the date-time picker to the fragment's list, but shows an error
 * instead when the deadline's date is not after the list's do date.
 */
package com.prilera.component.listeditor

import app.render.DateTimeFormats
import app.render.ErrorNotifier
import calendar.DateTimePicker
import com.prilera.model.XDateTime
import io.dralatia.prilera.R
import java.time.format.FormatStyle

class DeadlinePickedHandler(
    private val fragment: FloatingListEditorFragment,
    private val dialog: DateTimePicker
) : Function2<@ParameterName(name = "time") XDateTime?, @ParameterName(name = "result") Boolean, Unit> {
    override operator fun invoke(time: XDateTime?, result: Boolean) {
        fragment.vibratorService.vibrate()
        // The picker is closed only on a true result, yet the time is still checked and applied
        // either way.
        if (result) {
            dialog.dismiss()
        }

        val doDate = fragment.list.doDate

        // Only dates are compared. With a do date of March 5, a deadline on March 5 or earlier is
        // rejected; a null time or null do date skips the check.
        if (time != null && doDate != null && time.date <= doDate.date) {
            ErrorNotifier.show(fragment.context,
                fragment.getString(R.string.date_must_be_greater_than_x,
                    DateTimeFormats.formatLocalized(doDate.date, FormatStyle.MEDIUM)))
        } else {
            if (fragment.list.deadline != time) {
                fragment.list = fragment.list.copy(deadline = time)
                fragment.isUpdated = true
                fragment.updateUI()
            }
        }
    }
}
