package main

/**
 * Posted on the event bus when the lists changed elsewhere, so a screen drops its selection.
 */
class ListsEvent
