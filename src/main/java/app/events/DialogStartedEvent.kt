package app.events

/**
 * Posted on the event bus when an options dialog starts showing.
 */
class DialogStartedEvent
