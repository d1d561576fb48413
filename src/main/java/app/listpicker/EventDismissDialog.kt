package app.listpicker

import androidx.core.os.bundleOf
import app.picker.BasePickerDialogFragment

class EventDismissDialog : BasePickerDialogFragment() {
    override val layoutRes = R.id.event_dismiss_dialog

    companion object {
        fun newInstance(xId: Int) = EventDismissDialog().apply {
            arguments = bundleOf("event-id" to xId)
        }
    }

    //
    // EVENTS
    //

    @N9.j
    fun onEvent(event: DismissEvent) {
        val arguments = arguments ?: return
        val xId = arguments.getInt("event-id")
        // Only the dismiss event carrying the id given to newInstance closes this dialog; events
        // for other ids are ignored.
        if (event.xId != xId) return
        j(false, false)
    }
}
