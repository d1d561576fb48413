package app.datetimepicker

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.picker.BasePickerDialogFragment

class DateTimePickerDialogFragment : BasePickerDialogFragment() {
    override val navGraphId: Int = com.prilera.core.ui.picker.datetimepicker.R.navigation.nav_date_time_picker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, 2132083511)
    }

    @N9.j
    fun onEvent(event: PickerResultEvent) {
        // Only the result carrying this dialog's own event id dismisses it; a missing arguments
        // bundle never matches.
        if (event.eventId == arguments?.getInt("event-id")) {
            dismiss()
        }
    }
}
