/*
 * Runs each JobScheduler job's work as a coroutine on the IO dispatcher and reports the result
 * back to the system. onCreate injects the session state before any job starts. onStartJob turns
 * the job down when no user is logged in; otherwise it launches doWork and keeps the returned Job.
 * onStopJob and onDestroy cancel that Job. Subclasses implement only doWork, and its Boolean
 * becomes the reschedule flag passed to jobFinished.
 */
package com.prilera.core.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import injection.ServiceInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.log
import app.session.SessionState
import kotlin.coroutines.CoroutineContext

abstract class CoroutineJobService(private val jobName: String) : JobService(), CoroutineScope {

    companion object {
        // Schedules the given job service to run right away with the given extras
        fun schedule(context: Context, jobId: Int, extras: PersistableBundle, service: Class<out JobService>) {
            // A deadline of zero lets the job run without waiting for constraints; scheduling
            // again with an id already in use replaces the earlier job.
            val scheduler = context.getSystemService(JobScheduler::class.java)
            val jobInfo = JobInfo.Builder(jobId, ComponentName(context, service))
                .setExtras(extras)
                .setOverrideDeadline(0)
                .build()
            scheduler.schedule(jobInfo)
        }
    }

    @Inject
    lateinit var currentState: SessionState

    private var job: Job? = null

    /**
     * The getter builds a new SupervisorJob on every access, so there is no shared parent to
     * cancel; the stored job field is the only cancellation handle.
     */
    override val coroutineContext: CoroutineContext
        get() = CoroutineName(jobName) + Dispatchers.IO + SupervisorJob()

    abstract suspend fun doWork(params: JobParameters): Boolean

    override fun onCreate() {
        ServiceInjector.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        log.debug("Job $this destroyed")
        super.onDestroy()
        val current = job
        if (current != null && !current.isCancelled) {
            current.cancel()
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        log.debug("Job $this started")
        // Returning false tells the system the job is already done, so jobFinished is never
        // called.
        if (!currentState.isLoggedIn) {
            return false
        }

        job = launch {
            doWork(params).let {
                jobFinished(params, it)
            }
        }
        // True means work continues asynchronously until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        log.debug("Job $this stopped")
        val current = job
        if (current != null && !current.isCancelled) {
            current.cancel()
        }
        // True asks the system to reschedule, which happens only while a user is logged in.
        return currentState.isLoggedIn
    }
}
