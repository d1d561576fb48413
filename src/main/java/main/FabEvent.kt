package main

/**
 * Posted on the event bus to hide the floating add button.
 */
class FabEvent
