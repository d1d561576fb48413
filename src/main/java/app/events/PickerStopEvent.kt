package app.events

/**
 * Posted on the event bus when a picker dialog stops being visible.
 */
class PickerStopEvent
