package app.base.common.ui.anim

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * The interpolators of the check animation: the dots and the circle slow down as they spread,
 * and a press eases in and out.
 */
object DotInterpolators {
    @JvmField
    val DOTS_INTERPOLATOR = DecelerateInterpolator()

    @JvmField
    val CIRCLE_INTERPOLATOR = DecelerateInterpolator()

    @JvmField
    val PRESS_INTERPOLATOR = AccelerateDecelerateInterpolator()
}
