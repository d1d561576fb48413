/*
 * Builds a bug report or a feedback payload and sends it through the settings service, reporting
 * progress to a flow collector. send dispatches on the kind, and each path first emits a
 * LoadingEvent. It then reads the app version, builds the DTO and calls the listener on the IO
 * dispatcher with a bearer token. Finally it maps the ApiResult to a SuccessEvent or an
 * ErrorEvent. Bug reports also attach a DeviceDTO with screen size, locale language, SDK level and
 * a density bucket.
 */
package app.sync

import android.content.Context
import timber.log.Timber
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SuccessEvent
import app.result.ErrorResult
import app.result.ExceptionResult
import app.result.ApiResult
import app.result.SuccessResult

import com.prilera.model.dto.BugDTO
import com.prilera.model.dto.DeviceDTO
import com.prilera.model.dto.FeedbackDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.Locale

class ReportSender(
    private val kind: Kind,
    private val context: ContextConfig,
    private val message: String,
) {
    enum class Kind { BUG, FEEDBACK }

    suspend fun send(collector: FlowCollector<Any>) {
        when (kind) {
            Kind.BUG -> sendBugReport(collector)
            Kind.FEEDBACK -> sendFeedback(collector)
        }
    }

    private suspend fun sendBugReport(collector: FlowCollector<Any>) {
        collector.emit(LoadingEvent(null))

        // This local shadows the ContextConfig field with the Android Context, so the config is
        // reached later through this.context.
        val context: Context = this.context.appContext

        val release = Build.VERSION.RELEASE
        val codename = Build.VERSION.CODENAME
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val product = Build.PRODUCT
        val fingerPrint = Build.FINGERPRINT
        val hardware = Build.HARDWARE
        val radioVersion = Build.getRadioVersion()
        val device = Build.DEVICE
        val board = Build.BOARD
        val buildId = Build.DISPLAY
        val buildIncrement = Build.BRAND
        val buildHost = Build.HOST
        val buildTimstap = Build.TIME
        val buildUser = Build.USER
        val buildSerial = Build.SERIAL
        val language = Locale.getDefault().language
        val sdkVersion = Build.VERSION.SDK_INT


        val density = context.resources.displayMetrics.densityDpi
        // Only the four listed buckets get names; for example, densityDpi 480 (xxhdpi) yields
        // "other".
        val displayDensity = when (density) {
            DisplayMetrics.DENSITY_LOW -> "ldpi"
            DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            DisplayMetrics.DENSITY_HIGH -> "hdpi"
            DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            else -> "other"
        }

        // Height and width come from the default display's size in pixels, each read into its own
        // Point.
        val heightDisplay: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val heightPoint = Point()
        heightDisplay.getSize(heightPoint)
        val height = heightPoint.y
        val widthDisplay: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val widthPoint = Point()
        widthDisplay.getSize(widthPoint)
        val width = widthPoint.x

        val deviceDto = DeviceDTO(width, height, language, sdkVersion.toString(), displayDensity)

        // The version stays "1.0.0" only when the lookup throws NameNotFoundException; a null
        // versionName throws from !! instead.
        var version = "1.0.0"
        try {
            version = context.packageManager.getPackageInfo(
                context.packageName, 0
            ).versionName!!
        } catch (ex: PackageManager.NameNotFoundException) {
            Timber.e(ex, "Error while getting version")
        }

        // The platform string embeds the SDK level, so SDK_INT 34 gives "Android - SDK[34]".
        val dto = BugDTO( version, "Android - SDK[" + android.os.Build.VERSION.SDK_INT + "]" , message, deviceDto)

        val binding = this.context.settingsService
        // Both the token fetch and the network call run on Dispatchers.IO, so the caller's
        // dispatcher is not blocked.
        val result = withContext(Dispatchers.IO) { binding.listener.reportBug(binding.service.getBearerToken(), dto) }

        handleResult(collector, result)
    }

    /**
     * Follows the bug-report path, but the payload carries only the version and the message.
     */
    private suspend fun sendFeedback(collector: FlowCollector<Any>) {
        collector.emit(LoadingEvent(null))

        val context: Context = this.context.appContext

        var version = "1.0.0"
        try {
            version = context.packageManager.getPackageInfo(
                context.packageName, 0
            ).versionName!!
        } catch (ex: PackageManager.NameNotFoundException) {
            Timber.e(ex, "Error while getting version")
        }

        val dto = FeedbackDTO(version, message)
        val binding = this.context.settingsService
        val result = withContext(Dispatchers.IO) { binding.listener.sendFeedback(binding.service.getBearerToken(), dto) }
        handleResult(collector, result)
    }

    /**
     * Emits exactly one event per result. The error text comes from the server error's message or
     * from the exception's localized message, which may be null.
     */
    private suspend fun handleResult(collector: FlowCollector<Any>, result: ApiResult<Unit>) {
        when (result) {
            is SuccessResult -> {
                collector.emit(SuccessEvent(Unit))
            }
            is ErrorResult -> {
                collector.emit(ErrorEvent(result.error.message))
            }
            is ExceptionResult -> {
                collector.emit(ErrorEvent(result.exception.localizedMessage))
            }
        }
    }
}
