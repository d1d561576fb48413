/*
 * Saves the settings fragment's widget with a new opacity through its view model.
 */
package app.widget2

import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment

private suspend fun ViewItemsWidgetSettingsFragment.updateWidgetOpacity(opacity: Float) {
    viewModel.updateWidget(widget!!.copy(opacity = opacity))
}
