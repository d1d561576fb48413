package zoom

/** Posted on the event bus when the content is pinch-zoomed; [scale] below 1 shows compact rows. */
class ZoomEvent(val scale: Float)
