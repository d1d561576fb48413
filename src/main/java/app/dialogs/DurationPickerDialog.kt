package app.dialogs

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R

/**
 * Shown by the date-time picker when its duration row is tapped while the caller turned duration
 * editing off: tells the user that no duration can be set here.
 */
object DurationPickerDialog {
    fun show(activity: AppCompatActivity) {
        MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.duration_not_available)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
