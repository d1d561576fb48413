package event

/**
 * Posted on the event bus once a screen was chosen, so the drawer that offered it closes.
 */
class DrawerClosedEvent
