/*
 * Shows the date-time picker navigation graph in a dialog styled at creation, and dismisses itself
 * when an event-bus result carries the id it was created with.
 */
package app.datetimepicker

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.picker.BasePickerDialogFragment
import com.prilera.R
import org.greenrobot.eventbus.Subscribe

class DateTimePickerDialogFragment : BasePickerDialogFragment() {
    override fun getNavGraphId(): Int = com.prilera.R.xml.nav_date_time_picker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DateTimePickerDialog)
    }

    @Subscribe
    fun onEvent(event: PickerResultEvent) {
        // Without arguments the left side is null, so the dialog stays open; a missing key reads
        // as 0.
        if (event.id == arguments?.getInt("event-id")) {
            dismiss()
        }
    }
}
