/*
 * Finishes a popup dismissal: when the exit animation ends, it removes the popup from anchorRoot.
 */
package app.ui.anchor

import android.view.animation.Animation

@Suppress("RedundantVisibilityModifier")
class DismissAnimationListener(
    private val popup: AnchoredPopup
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        // Detaches itself, so a later run of the same animation object does not remove the popup
        // again.
        popup.currentExit.setAnimationListener(null)
        // anchorRoot is lateinit; it must have been set by show.
        popup.anchorRoot.removeView(popup)
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
