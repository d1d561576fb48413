package app.picker

/** An event posted from a picker; [id] tells which picker request it answers. */
open class PickerEvent(val id: Int)
