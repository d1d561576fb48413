package dialog

import java.time.LocalDate

/** The date picked in a [DatePickerDialogFragment], for the screen that opened it under [eventId]. */
class DateEvent(val eventId: Int, val date: LocalDate)
