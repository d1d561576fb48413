/*
 * Runs a JobScheduler job's work as a suspend function on the IO dispatcher. onStartJob checks
 * sign-in, launches doJob in a coroutine, and reports jobFinished with doJob's reschedule flag, or
 * requests a reschedule if it throws. onStopJob and onDestroy cancel the launched coroutine.
 * Dagger fills currentState in onCreate, before any job callback reads it. schedule() enqueues a
 * subclass with its extras to run at once.
 */
package com.prilera.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import dagger.android.AndroidInjection
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.DebugLog
import app.state.CurrentState
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

abstract class CoroutineJobService(val jobName: String) : JobService(), CoroutineScope {

    @Inject
    lateinit var currentState: CurrentState

    private var runningJob: Job? = null

    /**
     * A getter, so every access builds a new SupervisorJob; cancelling runningJob stops only that
     * one coroutine.
     */
    override val coroutineContext: CoroutineContext
        get() = CoroutineName(jobName) + Dispatchers.IO + SupervisorJob()

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        DebugLog.info("Job $this destroyed")
        super.onDestroy()
        runningJob?.takeIf { !it.isCancelled }?.cancel()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        DebugLog.info("Job $this started")
        // Returning false tells the system no work is pending, so a signed-out user's job ends
        // without a reschedule.
        if (!currentState.isSignedIn) {
            return false
        }

        runningJob = launch {
            try {
                coroutineContext.ensureActive()
                val needReschedule = doJob(params)
                jobFinished(params, needReschedule)
            } catch (e: Exception) {
                DebugLog.exception(e, "Error processing '$jobName' job service")
                jobFinished(params, true)
            }
        }

        // True means work continues on the coroutine, so the job stays active until jobFinished is
        // called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        DebugLog.info("Job $this stopped")

        runningJob?.takeIf { !it.isCancelled }?.cancel()

        // This return value asks the system to reschedule, which happens only while a user is
        // still signed in.
        return currentState.isSignedIn
    }

    abstract suspend fun doJob(params: JobParameters): Boolean

    companion object {
        fun schedule(context: Context, jobId: Int, pb: PersistableBundle, cls: Class<*>) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // A zero override deadline lets the job run as soon as possible, whatever other
            // constraints apply.
            val jobInfo = JobInfo.Builder(jobId, ComponentName(context, cls))
                .setOverrideDeadline(0)
                .setExtras(pb).apply {
                    // setImportantWhileForeground exists only from Android P.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        setImportantWhileForeground(true)
                    }
                }.build()

            scheduler.schedule(jobInfo)
        }
    }
}
