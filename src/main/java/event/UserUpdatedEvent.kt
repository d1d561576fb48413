package event

/**
 * Posted on the event bus when the signed-in user's data has changed.
 */
class UserUpdatedEvent
