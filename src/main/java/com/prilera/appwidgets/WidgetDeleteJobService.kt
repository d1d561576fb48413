/*
 * Deletes stored widget records when the job runs: it reads widget ids from the job extras and
 * hands them to a delete action run in the widget DAO's context, logging before and after.
 */
package com.prilera.appwidgets

import android.annotation.SuppressLint
import android.app.job.JobParameters
import com.prilera.service.CoroutineJobService
import fe.WidgetRepository
import fj.AppLogger
import javax.inject.Inject
import sd.DeleteWidgetsAction
import y3.runInContext

@SuppressLint("SpecifyJobSchedulerIdRange")
class WidgetDeleteJobService : CoroutineJobService("widget-delete-service-job") {
    companion object {}

    @Inject
    lateinit var service: WidgetRepository

    override suspend fun onRunJob(params: JobParameters): Boolean {
        val appWidgetIds = params.extras.getIntArray("appWidgetIds")
        // A missing id array skips all work, and the job still returns false.
        if (appWidgetIds != null) {
            AppLogger.debug("Deleting ${appWidgetIds.size} widgets...")
            val widgetDao = service.widgetDao
            runInContext(widgetDao.context, DeleteWidgetsAction(4, widgetDao, appWidgetIds))
            AppLogger.debug("Widgets deleted...")
        }

        return false
    }
}
