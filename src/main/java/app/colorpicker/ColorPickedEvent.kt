package app.colorpicker

import app.picker.PickerEvent

/**
 * Posted when [color] was picked for the request [eventId]; the sheet of that request closes.
 */
class ColorPickedEvent(val eventId: Int, val color: String) : PickerEvent(eventId)
