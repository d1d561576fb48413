/*
 * Job that deletes widget records from WidgetRepository for the ids found in its extras under
 * EXTRA_APPWIDGET_IDS. All of those ids go to the repository in a single deleteWidgets call.
 */
package com.prilera.core.appwidgets

import android.annotation.SuppressLint
import timber.log.Timber
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import com.prilera.core.service.CoroutineJobService
import javax.inject.Inject
import app.sync.WidgetRepository

@SuppressLint("SpecifyJobSchedulerIdRange")
class WidgetDeleteJobService : CoroutineJobService("widget-delete-service-job") {

    companion object

    @Inject
    lateinit var service: WidgetRepository

    override suspend fun doWork(params: JobParameters): Boolean {
        val appWidgetIds = params.extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        // Without an ids array nothing is deleted, and the job still returns false.
        if (appWidgetIds != null) {
            Timber.d("Deleting ${appWidgetIds.size} widgets...")
            service.deleteWidgets(appWidgetIds)
            Timber.d("Widgets deleted...")
        }
        return false
    }
}
