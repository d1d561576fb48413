/*
 * Refreshes this provider's widgets through a scheduled job service rather than in the provider
 * itself, and after the base provider processes each broadcast, it passes the same intent on to
 * the shared widget intent handler.
 */
package com.prilera.core.appwidgets.viewitems

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import app.home.JobScheduleHelper
import app.widget.BaseWidgetProvider
import app.widget2.WidgetIntentHandler

class ViewItemsWidgetProvider : BaseWidgetProvider() {

    override fun updateWidgets(context: Context, manager: AppWidgetManager, ids: IntArray) {
        val componentName = ComponentName(context, ViewItemsWidgetProvider::class.java)
        // Reads every id bound to this provider instead of using ids, so the job refreshes all
        // placed widgets.
        val appWidgetIds = manager.getAppWidgetIds(componentName)

        JobScheduleHelper.scheduleJob(
            context,
            104,
            PersistableBundle().apply { putIntArray("appWidgetIds", appWidgetIds) },
            ViewItemsWidgetUpdateJobService::class.java,
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        WidgetIntentHandler.handleIntent(context, intent)
    }
}
