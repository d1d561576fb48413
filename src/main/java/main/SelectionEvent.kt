package main

/**
 * Posted on the event bus when the selection changed, so the screen rebuilds its selection UI.
 */
class SelectionEvent
