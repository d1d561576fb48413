/*
 * Renders New Task widgets from a JobScheduler job. scheduleUpdate stores the widget ids and the
 * theme name in the job extras, and doWork reads them back. For an id with no stored record,
 * doWork creates one. It then sets a layout whose plus button opens TaskEditorActivity. Ids whose
 * stored widget has a different type are left untouched.
 */
package com.prilera.core.appwidgets.newtask

import android.annotation.SuppressLint
import timber.log.Timber
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import android.widget.RemoteViews
import com.prilera.R
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.service.CoroutineJobService
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType
import javax.inject.Inject
import app.util.random.RandomIds
import app.sync.WidgetRepository

@SuppressLint("SpecifyJobSchedulerIdRange")
class NewTaskWidgetUpdateJobService : CoroutineJobService("new-task-widget-update-job") {

    companion object {
        fun scheduleUpdate(context: Context, appWidgetIds: IntArray, theme: ThemeType) {
            val extras = PersistableBundle()
            extras.putIntArray("appWidgetIds", appWidgetIds)
            extras.putString("theme", theme.name)

            // The job id is derived from the theme name, so dark and light updates are separate
            // jobs. Scheduling again for the same theme replaces that theme's pending job.
            val job = JobInfo.Builder(
                "new-task-widget-update-job:${theme.name}".hashCode(),
                ComponentName(context, NewTaskWidgetUpdateJobService::class.java),
            )
                .setExtras(extras)
                .setOverrideDeadline(0)
                .build()

            context.getSystemService(JobScheduler::class.java).schedule(job)
        }
    }

    @Inject
    lateinit var service: WidgetRepository

    override suspend fun doWork(params: JobParameters): Boolean {
        val manager = AppWidgetManager.getInstance(this)

        val appWidgetIds = params.extras.getIntArray("appWidgetIds")

        // The theme extra must be present. It is parsed before the ids check, so a missing theme
        // throws even when the ids are absent.
        val theme = ThemeType.valueOf(params.extras.getString("theme")!!)

        if (appWidgetIds == null) {
            return false
        }

        for (appWidgetId in appWidgetIds) {
            val widget = service.getWidget(appWidgetId)
            if (widget == null || widget.type == WidgetType.NEW_TASK) {
                Timber.d("Updating New Task Widget ($appWidgetId)...")

                // A new record takes the job's theme, while an existing record keeps its stored
                // theme.
                val w = widget ?: XWidget(
                    id = appWidgetId,
                    type = WidgetType.NEW_TASK,
                    theme = theme,
                ).also {
                    service.createWidget(it)
                }

                // The layout follows the widget's stored theme, so a DARK widget refreshed by a
                // LIGHT job still gets the dark layout.
                val views = RemoteViews(
                    this.packageName,
                    if (w.theme == ThemeType.DARK)
                        R.layout.widget_new_task_dark
                    else
                        R.layout.widget_new_task_light
                )

                val intent = Intent(this, TaskEditorActivity::class.java).apply {
                    // PendingIntents are matched by action and not by extras. A per-widget random
                    // action therefore keeps widgets that share request code 0 from overwriting
                    // each other's intent and theme.
                    action = "$appWidgetId:task-editor-activity:${RandomIds.next()}"
                    putExtra("theme", w.theme.name)
                }
                views.setOnClickPendingIntent(
                    R.id.button_plus,
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                )

                manager.updateAppWidget(appWidgetId, views)

                Timber.d("New Task Widget ($appWidgetId) updated")
            }
        }
        return false
    }
}
