package app.selection

/**
 * Optional callback that a screen hands to its list adapter together with its [AdapterListener].
 */
interface ContentCallback
