/*
 * Refreshes every light New Task widget. It ignores the ids passed in, asks AppWidgetManager for
 * all ids bound to this provider and schedules one update job with the LIGHT theme.
 */
package com.prilera.core.appwidgets.newtask

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import app.widget.BaseWidgetProvider
import com.prilera.model.type.ThemeType

class NewTaskWidgetProviderLight : BaseWidgetProvider() {

    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, NewTaskWidgetProviderLight::class.java))
        NewTaskWidgetUpdateJobService.scheduleUpdate(context, ids, ThemeType.LIGHT)
    }
}
