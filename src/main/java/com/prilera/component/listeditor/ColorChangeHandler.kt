/*
 * Plays a vibration, closes the color popup, and stores the picked color on the fragment's list.
 */
package com.prilera.component.listeditor

import app.reminder.ui.ColorPickerPopup

class ColorChangeHandler(
    private val fragment: FloatingListEditorFragment,
    private val dialog: ColorPickerPopup
) : Function1<@ParameterName(name = "color") String, Unit> {
    override operator fun invoke(color: String) {
        fragment.vibratorService.vibrate()
        dialog.dismiss()

        // Picking the current color again does not set isUpdated or refresh the UI.
        if (fragment.list.color != color) {
            fragment.list = fragment.list.copy(color = color)
            fragment.isUpdated = true
            fragment.updateUI()
        }
    }
}
