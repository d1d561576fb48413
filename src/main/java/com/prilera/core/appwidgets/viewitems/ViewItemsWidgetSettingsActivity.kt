/*
 * Provides the settings screen for this widget. It opens a navigation host for one widget id and
 * builds the update intent for that widget. After settings are saved, it asks the provider to
 * refresh every placed instance.
 */
package com.prilera.core.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prilera.R
import app.widget.WidgetSettingsActivity

class ViewItemsWidgetSettingsActivity : WidgetSettingsActivity() {
    override fun onSettingsSaved() {
        val widgetIds = AppWidgetManager.getInstance(this)
            .getAppWidgetIds(
                ComponentName(
                    this,
                    ViewItemsWidgetProvider::class.java
                )
            )

        Intent(this, ViewItemsWidgetProvider::class.java).apply {
            // REFRESH is one of the actions the provider's onReceive passes on to the action job.
            action = "com.prilera.intent.REFRESH"
            // This key matches the array the provider reads; if no instances exist, the array is
            // empty and the provider schedules nothing.
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            sendBroadcast(this)
        }
    }

    override fun createSettingsFragment(appWidgetId: Int): Fragment =
        NavHostFragment.create(
            R.xml.widget_settings_nav,
            Bundle().apply { putInt("appWidgetId", appWidgetId) }
        )

    override fun createUpdateIntent(appWidgetId: Int): Intent {
        val intent = Intent(this, ViewItemsWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Both the single id and a one-element array are set, so a receiver reading either key
        // finds this widget.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        return intent
    }
}
