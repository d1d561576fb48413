/*
 * Calls the listener's onShake when a sensor reading, scaled to multiples of standard gravity, has
 * a vector length above 2.3.
 */
package app.motion

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.dispatch.ShakeCallback
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    @JvmField
    var listener: ShakeCallback? = null

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (D2.a_2.b(this)) return
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (D2.a_2.b(this)) return
        try {
            listener?.let { l ->
                // acceleration in units of standard gravity
                val ax = (event!!.values[0] / 9.80665f).toDouble()
                val ay = (event.values[1] / 9.80665f).toDouble()
                val az = (event.values[2] / 9.80665f).toDouble()
                // For example, values 0, 9.80665 and 19.6133 scale to 0, 1 and 2, so the length is
                // sqrt(5), about 2.24, which is below 2.3 and raises no shake.
                val length = sqrt(ax * ax + ay * ay + az * az)
                if (length > 2.3) l.onShake()
            }
        } catch (t: Throwable) {
            // Any Throwable, including one from a null event, is caught here and passed on
            // together with this instance.
            D2.a_2.a(t, this)
        }
    }
}
