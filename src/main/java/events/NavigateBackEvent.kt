package events

/**
 * Posted on the event bus; carries no data. The screen that hosts the sender goes back when it receives it.
 */
class NavigateBackEvent
