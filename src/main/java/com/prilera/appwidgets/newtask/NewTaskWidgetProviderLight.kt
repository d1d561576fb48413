/*
 * Provider for the light new-task widget, which does no drawing itself: each update queues
 * NewTaskWidgetUpdateJobService with ThemeType.LIGHT.
 */
package com.prilera.appwidgets.newtask

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.prilera.model.type.ThemeType
import app.widget.BaseWidgetProvider

class NewTaskWidgetProviderLight : BaseWidgetProvider() {
    override fun updateWidgets(context: Context, manager: AppWidgetManager, ids: IntArray) {
        // Queries every id bound to this provider class instead of using only the given ids, so
        // all light instances refresh together.
        NewTaskWidgetUpdateJobService.enqueue(
            context,
            ids = manager.getAppWidgetIds(ComponentName(context, NewTaskWidgetProviderLight::class.java)),
            theme = ThemeType.LIGHT
        )
    }
}
