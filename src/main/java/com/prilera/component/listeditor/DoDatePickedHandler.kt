/*
 * Applies a do date chosen in the date-time picker to the fragment's list, but shows an error
 * instead when the do date's date is on or after the deadline's date.
 */
package com.prilera.component.listeditor

import app.render.DateTimeFormats
import app.render.ErrorNotifier
import calendar.DateTimePicker
import com.prilera.model.XDateTime
import io.dralatia.prilera.R
import java.time.format.FormatStyle

class DoDatePickedHandler(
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
        val deadline = fragment.list.deadline
        // With a deadline of March 10, a do date on March 10 at any hour is rejected. A null time
        // or null deadline skips the check.
        if (time != null && deadline != null && time.date >= deadline.date) {
            ErrorNotifier.show(fragment.context,
                fragment.getString(R.string.date_must_be_lower_than_x,
                    DateTimeFormats.formatLocalized(deadline.date, FormatStyle.MEDIUM)))
        } else {
            if (fragment.list.doDate != time) {
                fragment.list = fragment.list.copy(doDate = time)
                fragment.isUpdated = true
                fragment.updateUI()
            }
        }
    }
}
