package app.callback

/**
 * Told that a new list passed the limit checks, just before the list is created.
 */
fun interface ListCallback {
    fun onAccepted()
}
