/*
 * Handles taps on the view-items widget settings screen, with the action number passed at
 * construction choosing the response. Actions 0 and 1 save a dark or light copy of the loaded
 * widget through the view model. Action 2 nudges the opacity bar, and any other number opens the
 * snooze picker.
 */
package app.widget2

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.model.type.ThemeType
import kotlinx.coroutines.launch

class ViewItemsWidgetClickListener(
    private val viewItemsWidgetSettingsFragment: ViewItemsWidgetSettingsFragment,
    private val clickAction: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(clickAction){
            0 ->{
                val themeType=ThemeType.DARK
                // Does nothing until a widget has loaded. The copy is stored; the screen redraws
                // from the stored widget.
                viewItemsWidgetSettingsFragment.widget?.let { widget ->
                    viewItemsWidgetSettingsFragment.lifecycleScope.launch {
                        viewItemsWidgetSettingsFragment.viewModel.updateWidget(widget.copy(theme = themeType))
                    }
                }
            }

            // Same as action 0, but with the light theme.
            1 ->{
                val themeType=ThemeType.LIGHT
                viewItemsWidgetSettingsFragment.widget?.let { widget ->
                    viewItemsWidgetSettingsFragment.lifecycleScope.launch {
                        viewItemsWidgetSettingsFragment.viewModel.updateWidget(widget.copy(theme = themeType))
                    }
                }
            }

            2->{
                 val binding=viewItemsWidgetSettingsFragment.binding
                // Moves the bar up by ten steps. A ProgressBar clamps progress to its range, so a
                // value past the maximum is cut back to it.
                binding.remindDate.progress+=10
            }
            else->{
                    // Any action number outside 0 to 2, including negative ones, ends up here.
                    val bundle=bundleOf("event-id" to 5001)
                    viewItemsWidgetSettingsFragment.findNavController().navigate(R.id.home_snoozePickerFragment,bundle)
            }
        }
    }
}
