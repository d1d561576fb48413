package app.colorpicker

import app.picker.PickerEvent

/**
 * Posted when a colour was picked for the request [eventId]; the sheet of that request closes.
 */
class ColorPickedEvent(val eventId: Int) : PickerEvent(eventId)
