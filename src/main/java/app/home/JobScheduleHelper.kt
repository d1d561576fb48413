/*
 * Schedules a job on the given service class under id, with the bundle as its extras and a zero
 * override deadline, so it need not wait for other constraints.
 */
package app.home

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle

object JobScheduleHelper {
    fun scheduleJob(context: Context, id: Int, bundle: PersistableBundle, cls: Class<*>) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val builder = JobInfo.Builder(id, ComponentName(context, cls))
            .setOverrideDeadline(0)
            .setExtras(bundle)
        // setImportantWhileForeground exists only from API 28.
        val jobInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setImportantWhileForeground(true).build()
        } else {
            builder.build()
        }
        scheduler.schedule(jobInfo)
    }
}
