/*
 * Picks the device's default vibrator once at construction, through VibratorManager on API 31 and
 * later or the older vibrator service before that, then plays a one-shot effect at default
 * amplitude: 20 ms for vibrate and 200 ms for longVibration.
 */
package app.coroutines

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.home.VibratorService

/**
 * Vibrates through the device's default vibrator. Devices without one get no feedback.
 */
class VibratorServiceImpl(context: Context) : VibratorService {

    /**
     * Resolved once at construction and null when the system service is absent.
     */
    private val vibrator: Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }

    override fun vibrate() = vibrate(20L)

    override fun longVibration() = vibrate(200L)

    private fun vibrate(millis: Long) {
        // A null vibrator returns before the hardware check is made.
        val vibrator = vibrator ?: return
        if (!vibrator.hasVibrator()) return
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
