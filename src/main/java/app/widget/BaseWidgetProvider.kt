/*
 * Routes the platform's widget callbacks for every subclass provider: deletions become a scheduled
 * background job carrying the removed ids, and updates go straight to the subclass's drawing
 * method.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.PersistableBundle
import app.home.JobScheduleHelper
import com.prilera.core.appwidgets.WidgetDeleteJobService

abstract class BaseWidgetProvider : AppWidgetProvider() {
    final override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The removed ids travel in a PersistableBundle under job id 102, and
        // WidgetDeleteJobService does the cleanup when the job runs.
        JobScheduleHelper.scheduleJob(context, 102, PersistableBundle().apply {
            putIntArray("appWidgetIds", appWidgetIds)
        }, WidgetDeleteJobService::class.java)
    }

    final override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    abstract fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray)
}
