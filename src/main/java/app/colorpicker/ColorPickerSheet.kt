package app.colorpicker

import app.picker.BasePickerDialogFragment
import org.greenrobot.eventbus.Subscribe

class ColorPickerSheet : BasePickerDialogFragment() {

    @Subscribe
    fun onEvent(event: ColorPickedEvent) {
        arguments?.let { args ->
            if (event.eventId == args.getInt("event-id")) {
                dismiss()
            }
        }
    }

    override fun getNavGraphId(): Int = 2131820544

    companion object
}
