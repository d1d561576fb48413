package event

/**
 * A message for the main screen to show, as a toast or as a snackbar with an optional action.
 * [duration] is in milliseconds; null leaves the screen's default.
 */
data class SnackbarEvent(
    val type: EventType,
    val message: String,
    val action: String? = null,
    val callback: (() -> Unit)? = null,
    val duration: Int? = null,
) {
    enum class EventType { TOAST, SNACKBAR }
}
