package app.lists

/**
 * Posted on the event bus when a list is opened from the search results; carries no data.
 */
class ListOpenedEvent
