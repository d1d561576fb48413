package app.events

/**
 * Posted on the event bus when a picker dialog becomes visible.
 */
class PickerStartEvent
