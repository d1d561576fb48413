package app.textinput

/**
 * Handles a tap on a text input field.
 */
interface TextInputClickHandler {
    fun handleClick()
}
