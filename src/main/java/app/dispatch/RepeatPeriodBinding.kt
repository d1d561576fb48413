package app.dispatch

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView

/**
 * The views of the after-completion repeat editor: the interval buttons, the interval label and
 * the unit spinner, in the order they are destructured.
 */
data class RepeatPeriodBinding(
    val previousButton: AppCompatImageButton,
    val nextButton: AppCompatImageButton,
    val label: AppCompatTextView,
    val spinner: AppCompatSpinner,
)
