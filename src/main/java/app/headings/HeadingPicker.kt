package app.headings

/**
 * A picker of headings with one action button; [onAction] runs when the action is tapped.
 */
interface HeadingPicker {
    val onAction: (() -> Unit)?

    fun dismiss()
}
