package grouppicker

import app.picker.BasePickerDialogFragment
import app.picker.PickerEvent
import org.greenrobot.eventbus.Subscribe
import com.prilera.R

/**
 * Picker dialog that dismisses itself when an event with its "event-id" argument arrives.
 */
class DismissOnEventFragment : BasePickerDialogFragment() {

    override fun getNavGraphId(): Int = R.xml.group_picker_navigation

    @Subscribe
    override fun onEvent(event: PickerEvent) {
        // Bundle.getInt returns 0 for a missing key, so an event with id 0 also dismisses.
        val targetId: Int? = arguments?.getInt("event-id")
        if (targetId != null && event.id == targetId) {
            dismiss()
        }
    }

    companion object
}
