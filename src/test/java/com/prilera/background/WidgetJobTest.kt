package com.prilera.background

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.prilera.R
import com.prilera.core.appwidgets.newtask.NewTaskWidgetProviderLight
import com.prilera.core.appwidgets.newtask.NewTaskWidgetUpdateJobService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Widgets: APPWIDGET_UPDATE to a widget provider schedules its update job, which sets the widget's views. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobTest {
    private lateinit var bg: Background

    @Before
    fun setUp() {
        bg = Background()
    }

    @After
    fun tearDown() = bg.close()

    /** Runs the job JobScheduler holds for [service] and [widgetId] as the system would: the service created, onStartJob, until jobFinished. */
    private fun runJob(service: Class<out JobService>, widgetId: Int) {
        val job = bg.app.getSystemService(JobScheduler::class.java).allPendingJobs
            .single { it.service.className == service.name && widgetId in it.extras.getIntArray("appWidgetIds")!! }
        val controller = Robolectric.buildService(service).create()
        controller.get().onStartJob(JobParameters(null, null, job.id, job.extras, Bundle(), null, 0, false, false, false, null, null, null))
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(controller.get()).isJobFinished) return
            Thread.sleep(25)
        }
        throw AssertionError("job ${service.name} did not finish")
    }

    @Test
    fun updateBroadcastSetsNewTaskWidgetViews() {
        bg.signIn()
        val provider = ComponentName(bg.app, NewTaskWidgetProviderLight::class.java)
        val widgets = shadowOf(AppWidgetManager.getInstance(bg.app))
        widgets.bindAppWidgetId(7, provider)

        bg.app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        shadowOf(Looper.getMainLooper()).idle()
        runJob(NewTaskWidgetUpdateJobService::class.java, 7)

        assertTrue(widgets.getViewFor(7).findViewById<android.view.View>(R.id.button_plus).hasOnClickListeners())
    }
}
