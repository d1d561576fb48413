package animation

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Shared interpolators for view animations.
 */
object Interpolators {
    @JvmField
    val FAST_OUT_SLOW_IN: Interpolator = FastOutSlowInInterpolator()

    /** The standard easing: fast out, slow in. */
    @JvmField
    val standard: Interpolator = FAST_OUT_SLOW_IN

    @JvmField
    val DEFAULT: Interpolator = FAST_OUT_SLOW_IN

    /** Views moving in: they slow down as they arrive. */
    @JvmField
    val FORWARD: Interpolator = DecelerateInterpolator()

    /** Views moving out: they speed up as they leave. */
    @JvmField
    val BACKWARD: Interpolator = AccelerateInterpolator()
}
