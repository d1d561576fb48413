/*
 * Reacts to the end of a settings animation. Case 0 hides the content view. Any other case, if the
 * fragment is still added, expands the app bar, scrolls back to the top, restores full opacity and
 * starts a confetti stream across the top edge.
 */
package com.prilera.core.component.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.content.ContextCompat
import com.prilera.R
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class SettingsAnimatorListener(private val settings: SettingsFragment, private val case: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (case) {
            // Case 0 does not check isAdded, so binding must still be non-null when this animation
            // ends.
            0 -> settings.binding!!.content.visibility = View.GONE
            else -> {
                // Skips everything once the fragment is detached, since requireContext() below
                // would throw.
                if (settings.isAdded) {
                    settings.binding!!.appBarHolder.appBar.setExpanded(true, true)
                    settings.binding!!.scrollView?.scrollTo(0, 0)
                    // Undoes any fade, so content made transparent by an earlier animation becomes
                    // visible again.
                    settings.binding!!.content.alpha = 1f

                    val konfetti = settings.binding!!.item
                    val particleSystem = konfetti.build()
                    particleSystem.addColors(
                        ContextCompat.getColor(settings.requireContext(), R.color.yellow_500),
                        ContextCompat.getColor(settings.requireContext(), R.color.red_500),
                        ContextCompat.getColor(settings.requireContext(), R.color.blue_500)
                    )
                    // Direction range 0 to 359 degrees
                    particleSystem.setDirection(0.0, 359.0)
                    // Each particle gets a random speed between 1 and 5.
                    particleSystem.setSpeed(1f, 5f)
                    particleSystem.setFadeOutEnabled(true)
                    particleSystem.addShapes(Shape.Square, Shape.Circle)
                    particleSystem.addSizes(Size(12))

                    // Spawn along a line just above the view, wider than it on both sides
                    val maxX: Float = settings.binding!!.item.width + 50f
                    // The arguments are minX, maxX, minY and maxY. For example, a width of 1080
                    // spawns particles from x = -50 to 1130, always at y = -50.
                    particleSystem.setPosition(-50f, maxX, -50f, -50f)
                    // Emits 300 particles per second for 5000 ms, about 1500 particles in total.
                    particleSystem.streamFor(300, 5000L)
                }
            }
        }
    }
}
