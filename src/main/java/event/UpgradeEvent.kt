package event

/**
 * Posted on the event bus when the user asks to upgrade the membership.
 */
class UpgradeEvent
