package app.events

/**
 * Posted on the event bus when an options dialog stops showing.
 */
class DialogStoppedEvent
