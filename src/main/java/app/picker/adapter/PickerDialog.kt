package app.picker.adapter

/**
 * A dialog that offers values to pick from; on confirm [onSelected] gets the value of
 * [selectedItem].
 */
interface PickerDialog {
    val onSelected: ((Any?, Boolean) -> Unit)?

    val selectedItem: Selection?

    fun dismiss()

    /** One value the dialog offers. */
    interface Selection {
        val value: Any?
    }
}
