package selection

/** Posted on the event bus to drop the content screen's selection. */
class ClearSelectionEvent
