/*
 * Holds one confetti particle's state. It has a position, a color set once on its Paint, a
 * density-scaled size, a shape, an acceleration, a velocity starting at zero, full alpha and a
 * lifetime of 2000. Its speed factor is randomized once at construction.
 */
package particles

import android.content.res.Resources
import android.graphics.Paint

class Particle(
    val position: D9.f_2,
    val color: Int,
    sz: D9.e_2,
    val shape: D9.d_2,
    val hasRotation: Boolean,
    val acceleration: D9.f_2,
    factor: Float
) {
    var tilt: Float = 0f
    var lifetime: Long = 2000L
    val velocity: D9.f_2 = D9.f_2(0f, 0f)
    val density: Float = Resources.getSystem().displayMetrics.density
    val maxRotation: Float = 5f
    /**
     * Size units are scaled by screen density; for example, 16 at density 2 gives 32.
     */
    val size: Float = sz.a * Resources.getSystem().displayMetrics.density
    val paint: Paint = Paint()
    var currentSize: Float = size
    val wobbleSpeed: Float = 60f
    var alpha: Int = 0xFF
    val speedFactor: Float

    init {
        val calculatedSpeedFactor = density * 0.29f
        // With c = density × 0.29 and nextFloat in [0, 1), this lies in [c, 4c). At density 2 that
        // is 0.58 to 2.32, and the result is then scaled by factor.
        val randomFactor = (Y8.e_2.b.e().nextFloat() * (calculatedSpeedFactor * 3f)) + calculatedSpeedFactor
        speedFactor = factor * randomFactor
        paint.color = color
    }
}
