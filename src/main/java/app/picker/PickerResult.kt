package app.picker

/**
 * A picker's answer to the request [id]; subclasses carry the picked value.
 */
open class PickerResult(id: Int) : PickerEvent(id)
