package app.picker

/**
 * Posted when the picker for the request [id] is cancelled without a choice.
 */
class PickerCancelEvent(id: Int) : PickerEvent(id)
