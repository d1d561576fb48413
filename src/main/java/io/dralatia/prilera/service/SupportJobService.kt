/*
 * Processes a support job whose extras name a SupportAction and carry a text value, then sends
 * either feedback or a bug report through AccountStore.repository. Both branches look up the app's
 * versionName from the package manager and fall back to "1.0.0" when the lookup throws
 * NameNotFoundException. The bug branch also gathers device details from Build, the default
 * locale, display metrics and the default display. It packs some of these into an XDevice and
 * nests that inside an XBug together with the text value.
 */
package io.dralatia.prilera.service

import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.core.common.data.support.AccountStore
import app.core.common.job.CoroutineJobService
import io.dralatia.prilera.model.XBug
import io.dralatia.prilera.model.XDevice
import io.dralatia.prilera.model.XFeedback
import java.util.Locale

class SupportJobService : CoroutineJobService("support-job-service") {

    enum class SupportAction {
        SEND_FEEDBACK,
        REPORT_BUG
    }


    override suspend fun doProcess(parameters: JobParameters): Boolean {
        // Both extras are required: the `!!` throws when either is missing, and `valueOf` throws
        // unless the action is exactly SEND_FEEDBACK or REPORT_BUG.
        val action = SupportAction.valueOf(parameters.extras.getString("action")!!)
        val value = parameters.extras.getString("value")!!
        j0.a.a.d.a("Action -> $action value -> $value")
        var version: String
        when (action) {
            SupportAction.SEND_FEEDBACK -> {
                // This default survives only if the package lookup below throws.
                version = "1.0.0"
                try {
                    version = packageManager.getPackageInfo(
                        packageName,
                        0
                    ).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    j0.a.a.d.d(e, "Error while getting version")
                }
                // The job's value becomes the feedback text, paired with the resolved version.
                val feedback = XFeedback(version, value)
                AccountStore.repository.sendFeedback(feedback)
            }
            SupportAction.REPORT_BUG -> {
                val systemVersion = Build.VERSION.RELEASE
                val apiLevel = Build.VERSION.CODENAME
                val vendor = Build.MANUFACTURER
                val model = Build.MODEL
                val product = Build.PRODUCT
                val buildNumber: String = Build.FINGERPRINT
                val hardware = Build.HARDWARE
                // The value is typed as nullable because `getRadioVersion` returns null when the
                // radio version is unknown.
                val baseband: String? = Build.getRadioVersion()

                val deviceName = Build.DEVICE
                val mbName = Build.BOARD
                val buildID = Build.DISPLAY
                val brand = Build.BRAND
                val host = Build.HOST
                val buildTime = Build.TIME
                val user = Build.USER
                val serial = Build.SERIAL
                val deviceLanguage = Locale.getDefault().language

                val sdkVersion = Build.VERSION.SDK_INT

                val dpiNumber = this.resources.displayMetrics.densityDpi
                // Only the four listed buckets get names; for example 240 dpi maps to "hdpi",
                // while 480 dpi (xxhdpi) falls through to "other".
                val screenDensity =
                    when (dpiNumber) {
                        DisplayMetrics.DENSITY_LOW -> "ldpi"
                        DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
                        DisplayMetrics.DENSITY_HIGH -> "hdpi"
                        DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
                        else -> "other"
                    }

                val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay

                var screenResolution = Point()

                // `getSize` fills the Point in place with the display size available to the app,
                // where y is the height and x is the width.
                display.getSize(screenResolution)
                val screenHeight = screenResolution.y
                display.getSize(screenResolution)
                val screenWidth = screenResolution.x

                // The values are passed by position, so their order must match the XDevice
                // constructor; the other Build values read above are not included here.
                val device = XDevice(
                    deviceName,
                    deviceLanguage,
                    sdkVersion,
                    systemVersion,
                    screenDensity,
                    screenWidth,
                    screenHeight,
                    vendor,
                    hardware,
                    mbName,
                    model,
                    brand,
                    product
                )

                version = "1.0.0"
                try {
                    version = packageManager.getPackageInfo(packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    j0.a.a.d.d(e, "Error while getting version")
                }

                // The platform string embeds the SDK level, so SDK_INT 30 gives "Android -
                // SDK[30]", and the job's value is carried as the report text.
                val bug = XBug(
                    version,
                    "mobile",
                    "Android - SDK[${device.sdkVersion}]",
                    systemVersion,
                    value,
                    device
                )
                AccountStore.repository.sendBugReport(bug)
            }
        }
        // Both actions end here and return false.
        return false
    }
}
