package events

/**
 * Posted on the event bus; carries no data. Screens that show groups reload them when they receive it.
 */
class GroupSavedEvent
