package com.prilera.core.appwidgets.newtask

import android.appwidget.AppWidgetManager
import android.content.Intent

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import app.appwidget.newtask.NewTaskWidgetConfigFragment
import app.widget.WidgetSettingsActivity
import com.prilera.model.type.ThemeType

/**
 * Host of the new-task widget's settings. The main version's base activity sets up the screen;
 * these helpers build the settings fragment and the update broadcast for one widget.
 */
class NewTaskWidgetSettingsActivity : WidgetSettingsActivity() {
    fun createFragment(appWidgetId: Int): Fragment {
        return NewTaskWidgetConfigFragment().apply {
            arguments = bundleOf("appWidgetId" to appWidgetId)
        }
    }

    fun getUpdateIntent(appWidgetId: Int): Intent {
        // The main version has one provider per theme; the theme extra picks which one updates.
        val provider = if (intent.getStringExtra(EXTRA_THEME) == ThemeType.DARK.name) NewTaskWidgetProviderDark::class.java
        else NewTaskWidgetProviderLight::class.java
        return Intent(this, provider).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        }
    }
}
