package event

/**
 * Posted on the event bus when the user asks to log out.
 */
class LogoutEvent
