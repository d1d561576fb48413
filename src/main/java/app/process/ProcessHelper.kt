/*
 * Describes the app's running processes as Crashlytics ProcessDetails records. getAppProcesses
 * reads the running processes from ActivityManager, keeps those with the app's uid, and flags the
 * one whose name matches the application's default process name. currentProcess picks the entry
 * with the current pid, or builds a fallback record.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails as ProcessInfo

internal object ProcessHelper {
    @JvmStatic
    fun getAppProcesses(context: Context): List<ProcessInfo> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        // A missing ActivityManager or a null process list yields an empty list instead of
        // failing.
        return (context.getSystemService(Context.ACTIVITY_SERVICE)
                .let { it as? ActivityManager }
                ?.runningAppProcesses
            ?: listOf())
            .filterNotNull()
            .filter { it.uid == uid }
            .map {
                // One unnamed process aborts the whole call with NullPointerException.
                val processName = it.processName ?: throw NullPointerException("Null processName")
                val builder = ProcessInfo.builder()
                builder.setProcessName(processName)
                builder.setPid(it.pid)
                builder.setImportance(it.importance)
                builder.setDefaultProcess(processName == defaultProcessName)
                builder.build()
            }
    }

    fun currentProcess(context: Context): ProcessInfo {
        val pid = Process.myPid()
        return getAppProcesses(context)
            .firstOrNull {
                it.pid == pid
            } ?: run {
                // Fallback when the pid is not listed: the name comes from platform APIs where the
                // version allows, otherwise it is empty. The record has importance 0 and is not
                // flagged as the default process.
                val processName = when {
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()!!
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                    else -> ""
                }
                val builder = ProcessInfo.builder()
                builder.setProcessName(processName)
                builder.setPid(pid)
                builder.setImportance(0)
                builder.setDefaultProcess(false)
                builder.build()
            }
    }
}
