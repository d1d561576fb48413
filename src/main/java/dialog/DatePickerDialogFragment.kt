package dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.agenda.items.EntityConverters
import org.greenrobot.eventbus.EventBus
import java.time.LocalDate

/**
 * Picks a date, starting at the "date" argument (today without one), and posts it as a
 * [DateEvent] carrying the "event-id" argument, so only the screen that opened it takes it.
 */
class DatePickerDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val eventId = args.getInt("event-id")
        val date = EntityConverters.parseDate(args.getString("date")) ?: LocalDate.now()
        // DatePickerDialog counts months from 0.
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            EventBus.getDefault().post(DateEvent(eventId, LocalDate.of(year, month + 1, day)))
        }, date.year, date.monthValue - 1, date.dayOfMonth)
    }
}
