package com.prilera.core.component.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.content.ContextCompat
import com.prilera.R

class SettingsAnimatorListener(private val settings: SettingsFragment, private val case: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (case) {
            // Case 0 only hides the overlay; every other case runs the reset and burst below.
            0 -> settings.binding!!.overlay.visibility = View.GONE
            else -> {
                // The animation can end after the fragment is detached, where requireContext would
                // throw, so the whole block is skipped then.
                if (settings.isAdded) {
                    settings.binding!!.header.appBar.e(true, true, true)
                    settings.binding!!.scrollView?.scrollTo(0, 0)
                    settings.binding!!.overlay.alpha = 1f

                    val konfetti = settings.binding!!.konfetti
                    val particleSystem = A9.c_2(konfetti)
                    particleSystem.c = intArrayOf(
                        ContextCompat.getColor(settings.requireContext(), R.color.yellow_500),
                        ContextCompat.getColor(settings.requireContext(), R.color.red_500),
                        ContextCompat.getColor(settings.requireContext(), R.color.blue_500)
                    )
                    // Direction range in radians, 0 to 359 degrees
                    val direction = particleSystem.b
                    direction.a = Math.toRadians(0.0)
                    direction.b = Math.toRadians(359.0)
                    particleSystem.c()
                    particleSystem.f.a = true
                    particleSystem.a(D9.c_2.a, D9.b_2.b)
                    particleSystem.b(D9.e_2(12))

                    // Spawn along a line just above the view, wider than it on both sides
                    val maxX: Float = settings.binding!!.konfetti.width + 50f
                    val location = particleSystem.a
                    location.a = -50f
                    location.b = maxX
                    location.c = -50f
                    location.d = -50f
                    particleSystem.d()
                }
            }
        }
    }
}
