/*
 * Reacts to seek bar moves on two screens, chosen by the action number. With 0, the bar sets the
 * widget's opacity on the view-items settings screen. With any other number, the snooze picker's
 * bar is kept at 1 or more and that picker is asked to update its UI.
 */
package app.widget2

import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerFragment
import kotlinx.coroutines.launch

class ViewItemsWidgetSeekBarListener(private val fragment: Fragment, private val action: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when(action){
            0->{
                  if (progress < 0){
                    seekBar.progress=0
                }
                // The cast throws if the action number does not match the fragment's type.
                val settingsFragment=fragment as ViewItemsWidgetSettingsFragment
                val opacity = seekBar.progress.toFloat()
                // Progress 45 gives opacity 0.45. The copy only replaces the fragment's in-memory
                // widget and is not handed to the view model here.
                val updatedOpacity = opacity / 100
                settingsFragment.widget?.let { widget ->
                    settingsFragment.lifecycleScope.launch {
                        settingsFragment.widget = widget.copy(opacity = updatedOpacity)
                    }
                }
            }
            else->{
                if (progress < 1) {
                    seekBar.progress = 1
                }
                val snoozePickerFragment=fragment as SnoozePickerFragment
                snoozePickerFragment.updateUI()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
