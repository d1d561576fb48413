package com.prilera.appwidgets.newtask

import android.appwidget.AppWidgetManager
import android.content.Intent

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import rc.BaseWidgetSettingsActivity
import sc.NewTaskWidgetFragment

class NewTaskWidgetSettingsActivity : BaseWidgetSettingsActivity() {
    override fun createFragment(appWidgetId: Int): Fragment {
        return NewTaskWidgetFragment().apply {
            // This key must match the one NewTaskWidgetFragment reads.
            arguments = bundleOf("appWidgetId" to appWidgetId)
        }
    }

    override fun getUpdateIntent(appWidgetId: Int): Intent {
        return Intent(this, NewTaskWidgetProvider::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // AppWidgetProvider handles ACTION_APPWIDGET_UPDATE by reading EXTRA_APPWIDGET_IDS, so
            // the array form is what triggers the refresh.
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        }
    }
}
