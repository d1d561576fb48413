/*
 * Picker sheet that supplies the color picker navigation graph and dismisses itself when a
 * ColorPickedEvent's eventId matches its own event-id argument.
 */
package app.colorpicker

import app.picker.BasePickerDialogFragment
import org.greenrobot.eventbus.Subscribe
import com.prilera.R

class ColorPickerSheet : BasePickerDialogFragment() {

    @Subscribe
    fun onEvent(event: ColorPickedEvent) {
        // With no arguments set, every event is ignored.
        arguments?.let { args ->
            if (event.eventId == args.getInt("event-id")) {
                dismiss()
            }
        }
    }

    override fun getNavGraphId(): Int = R.xml.color_picker_navigation

    companion object
}
