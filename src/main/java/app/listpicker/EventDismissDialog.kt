/*
 * Picker dialog that shows the list-heading navigation graph, stores an id in its arguments
 * through newInstance, and closes when a DismissEvent carries that id.
 */
package app.listpicker

import androidx.core.os.bundleOf
import app.picker.BasePickerDialogFragment
import com.prilera.R
import org.greenrobot.eventbus.Subscribe

class EventDismissDialog : BasePickerDialogFragment() {
    override fun getNavGraphId(): Int = R.xml.list_heading_picker_navigation

    companion object {
        fun newInstance(xId: Int) = EventDismissDialog().apply {
            arguments = bundleOf("event-id" to xId)
        }
    }

    //
    // EVENTS
    //

    @Subscribe
    fun onEvent(event: DismissEvent) {
        val arguments = arguments ?: return
        val xId = arguments.getInt("event-id")
        // Events for other dialog instances are ignored, so only the dialog with this id is
        // dismissed.
        if (event.xId != xId) return
        dismiss()
    }
}
