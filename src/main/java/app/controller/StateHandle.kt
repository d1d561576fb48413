package app.controller

/** Something whose state a click handler moves on (for example 1 after a click, 3 after a cancel). */
interface StateHandle {
    fun setState(state: Int)
}
