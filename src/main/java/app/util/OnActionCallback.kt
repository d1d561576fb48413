package app.util

/**
 * An action that takes no argument and returns a result, called through [invoke].
 */
interface OnActionCallback : () -> Any
