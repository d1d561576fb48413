package app.colorpicker

import N9.j
import app.picker.BasePickerDialogFragment

class ColorPickerSheet : BasePickerDialogFragment() {

    @j
    fun onEvent(event: ColorPickedEvent) {
        arguments?.let { args ->
            if (event.eventId == args.getInt("event-id")) {
                dismissSheet(false, false)
            }
        }
    }

    override val layoutId: Int
        get() = 2131820544

    companion object
}
