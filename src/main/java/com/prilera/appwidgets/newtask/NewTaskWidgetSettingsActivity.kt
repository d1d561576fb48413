package com.prilera.appwidgets.newtask

import android.appwidget.AppWidgetManager
import android.content.Intent

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import app.appwidget.newtask.NewTaskWidgetConfigFragment
import app.widget.WidgetSettingsActivity

class NewTaskWidgetSettingsActivity : WidgetSettingsActivity() {
    override fun createSettingsFragment(appWidgetId: Int): Fragment {
        return NewTaskWidgetConfigFragment().apply {
            // This key must match the one NewTaskWidgetConfigFragment reads.
            arguments = bundleOf("appWidgetId" to appWidgetId)
        }
    }

    override fun createUpdateIntent(appWidgetId: Int): Intent {
        // The main version has a provider per theme (light, dark): the widget's own is updated.
        return Intent().setComponent(AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).provider).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // AppWidgetProvider handles ACTION_APPWIDGET_UPDATE by reading EXTRA_APPWIDGET_IDS, so
            // the array form is what triggers the refresh.
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        }
    }
}
