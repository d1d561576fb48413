package events

/**
 * Posted on the event bus; carries no data. Screens that show lists reload them when they receive it.
 */
class ListSavedEvent
