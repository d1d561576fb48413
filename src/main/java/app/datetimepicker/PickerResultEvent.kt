/*
 * Carries a picker's chosen date-time, which may be null, tagged with the id of the requesting
 * event.
 */
package app.datetimepicker

import app.picker.PickerResult
import com.prilera.model.XDateTime
import java.time.Duration

class PickerResultEvent(eventId: Int, val dateTime: XDateTime?, duration: Duration) : PickerResult(eventId)
