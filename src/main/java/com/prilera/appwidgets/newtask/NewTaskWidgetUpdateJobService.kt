/*
 * Rebuilds the home-screen views of new-task widgets when the job runs. For each id in the job
 * extras it loads the stored widget, and if none exists it creates and saves a NEW_TASK record
 * with the theme from the extras. It then picks a dark or light layout and attaches a tap action
 * that opens the task editor with that theme.
 */
package com.prilera.appwidgets.newtask

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViews
import com.prilera.component.taskeditor.TaskEditorActivity
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType
import com.prilera.service.CoroutineJobService
import eh.IdGenerator
import fe.WidgetRepository
import fj.AppLogger
import io.dralatia.prilera.R
import javax.inject.Inject
import sd.UpdateWidgetAction
import y3.runInContext

@SuppressLint("SpecifyJobSchedulerIdRange")
class NewTaskWidgetUpdateJobService : CoroutineJobService("new-task-widget-update-job") {
    companion object {}

    @Inject
    lateinit var service: WidgetRepository

    override suspend fun onRunJob(params: JobParameters): Boolean {
        val widgetManager = AppWidgetManager.getInstance(this)
        val appWidgetIds = params.extras.getIntArray("appWidgetIds")
        // The theme extra is required even when no ids are passed: a missing value throws at the
        // non-null assertion, and an unknown name makes valueOf throw.
        val theme = ThemeType.valueOf(params.extras.getString("theme")!!)

        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                var widget: XWidget? = service.getWidget(appWidgetId)
                // Ids stored as other widget types are skipped, so this job never overwrites their
                // views.
                if (widget == null || widget.type == WidgetType.NEW_TASK) {
                    AppLogger.debug("Updating New Task Widget (${appWidgetId})...")
                    if (widget == null) {
                        widget = XWidget(appWidgetId, WidgetType.NEW_TASK, theme)
                        val widgetDao = service.widgetDao
                        runInContext(widgetDao.context, UpdateWidgetAction(widgetDao, widget, 0))
                    }

                    val layout = if (widget!!.theme == ThemeType.DARK) {
                        R.layout.new_task_appwidget_dark
                    } else {
                        R.layout.new_task_appwidget_light
                    }

                    val views = RemoteViews(packageName, layout)

                    val intent = Intent(this, TaskEditorActivity::class.java).apply {
                        // Each widget and each run gets a unique action, so these intents never
                        // match one another. Because of this, the shared request code 0 still
                        // yields a separate PendingIntent carrying its own theme extra.
                        action = "${appWidgetId}:task-editor-activity:${IdGenerator.generate()}"
                        putExtra("theme", widget!!.theme.name)
                    }

                    val pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    views.setOnClickPendingIntent(R.id.new_task_appwidget, pendingIntent)

                    // Pushes the views for this id alone, replacing whatever the widget showed
                    // before.
                    widgetManager.updateAppWidget(appWidgetId, views)

                    AppLogger.debug("New Task Widget (${appWidgetId}) updated")
                }
            }
        }

        return false
    }
}
