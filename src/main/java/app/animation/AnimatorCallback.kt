/*
 * Routes an animator's start, end and cancel events to one target object, with the integer kind
 * choosing how the target is cast and what is done to it. Each kind handles only some of the three
 * events, and any event a kind does not handle goes to the adapter's default. The secondary
 * constructor always uses kind 3, forwarding events to an AnimationStateListener. Because an
 * Animator's cancel is followed by its end event, kinds 3, 9 and 10 react to both events when an
 * animation is cancelled.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.callback.EndCallback
import app.compat.ColorResolver
import app.confetti.ConfettiEmitter
import app.confetti.shape.CircleShape
import app.confetti.shape.ParticleSize
import app.confetti.shape.SquareShape
import app.dispatch.MetadataUpdateTask
import app.drawable.TintAnimatedDrawable
import app.loading.AnimationHost
import app.motion.TransitionAnimation
import app.progress.LoopingAnimation
import app.transition.AnimatorHolder
import app.view.AnimationStateListener
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import com.prilera.core.component.getsubscribed.GetSubscribedActivity
import com.prilera.core.ui.component.likebutton.CircularCheckBox
import java.util.ArrayList
import nl.dionsegijn.konfetti.KonfettiView

/**
 * The target is cast only when an event arrives. If the target does not match the type its kind
 * expects, the ClassCastException is thrown inside the animator callback, not at construction.
 */
class AnimatorCallback(
    val target: Any?,
    val kind: Int
) :
    AnimatorListenerAdapter() {

    // The view is accepted for the caller's convenience but not kept
    constructor(listener: AnimationStateListener, view: View) : this(listener, 3)

    override fun onAnimationCancel(animation: Animator) {
        when (this.kind) {
            2 -> {
                val checkBox = (this.target as CircularCheckBox)
                // Kind 2 puts the check box back in its resting look when cancelled: both circle
                // radii and the dot progress go to 0, and the icon scale goes to 1.
                checkBox.circleView.innerCircleRadiusProgress = 0.0f
                checkBox.circleView.outerCircleRadiusProgress = 0.0f
                checkBox.dotsView.currentProgress = 0.0f
                checkBox.icon.scaleX = 1.0f
                checkBox.icon.scaleY = 1.0f
                return
            }
            3 -> {
                (this.target as AnimationStateListener).onAnimationCancelled()
                return
            }
            9 -> {
                val actionBarOverlayLayout = (this.target as ActionBarOverlayLayout)
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null
                actionBarOverlayLayout.mAnimatingForFling = false
                return
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // This counter is used only by kind 7's loop.
        var i = 0
        when (this.kind) {
            0 -> {
                (this.target as ExpandableTransformationBehavior).currentAnimation = null
            }
            1 -> {
                val host = (this.target as AnimationHost)
                ((host.endCallback as EndCallback).onEnd())
            }
            3 -> (this.target as AnimationStateListener).onAnimationEnded()
            4 -> (this.target as HideBottomViewOnScrollBehavior).currentAnimator = null
            5 -> {
                val fragment = this.target as GetSubscribedActivity
                fragment.binding.header.appBar.setExpanded(true, true, true)
                fragment.binding.scrollView.scrollTo(0, 0)
                fragment.binding.content.alpha = 1.0f
                val konfettiView: KonfettiView = fragment.binding.konfetti
                val emitter = ConfettiEmitter(konfettiView)
                val colors = intArrayOf(
                    ColorResolver.getColor(fragment, 2131100341),
                    ColorResolver.getColor(fragment, 2131100342),
                    ColorResolver.getColor(fragment, 2131100343)
                )
                emitter.colors = colors
                // Angles run from 0 to 359 degrees, converted to radians, so particles leave in
                // every direction.
                val startAngle = Math.toRadians(0.0)
                val spread = emitter.spreadRandom
                spread.minAngle = startAngle
                spread.maxAngle = Math.toRadians(359.0)
                emitter.resetSpawnRange()
                emitter.renderConfig.fadeOutEnabled = true
                emitter.setShapes(SquareShape.DEFAULT, CircleShape.DEFAULT)
                emitter.setSizes(ParticleSize(12))
                val f = -50.0f
                val f2 = fragment.binding.konfetti.width.toFloat() + 50.0f
                val position = emitter.positionRandom
                position.minX = -50.0f
                position.maxX = f2
                position.minY = -50.0f
                position.maxY = f
                emitter.start()
                return
            }
            6 -> {
                (this.target as TransitionAnimation).onAnimationFinished()
                // Removing this listener means kind 6 handles only the first end event after it is
                // attached.
                animation.removeListener(this)
                return
            }
            7 -> {
                val drawable = (this.target as TintAnimatedDrawable)
                // The callbacks are copied before the loop, so changes to the list made during
                // setTintList do not affect it. Every non-null tint list is applied in order, so
                // the last one wins.
                val list = ArrayList(drawable.callbacks)
                val size = list.size
                while (i < size) {
                    val colorStateList = list[i].state.tintList
                    if (colorStateList != null) {
                        drawable.setTintList(colorStateList)
                    }
                    i++
                }
                return
            }
            8 -> {
                val holder = (this.target as AnimatorHolder)
                // The identity check clears the holder only if it still refers to this animation.
                // A newer animator stored there is left alone.
                if (holder.animator === animation) {
                    holder.animator = null
                }
                return
            }
            9 -> {
                val actionBarOverlayLayout = (this.target as ActionBarOverlayLayout)
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null
                actionBarOverlayLayout.mAnimatingForFling = false
                return
            }
            10 -> {
                val looping = (this.target as LoopingAnimation)
                // Kind 10 restarts its animator after every end. Because the end event also
                // follows a cancel, cancelling the animator restarts it too.
                looping.reset()
                looping.animator.start()
                return
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (this.kind) {
            2 -> {
                val checkBox = (this.target as CircularCheckBox)
                // MetadataUpdateTask is posted to the check box's queue to run 150 ms after the
                // animation starts.
                checkBox.postDelayed(MetadataUpdateTask(checkBox, 8), 150L)
            }
            3 -> (this.target as AnimationStateListener).onAnimationStarted()
            7 -> {
                val drawable = (this.target as TintAnimatedDrawable)
                val list = ArrayList(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    val state = list[i].state
                    val colorStateList = state.tintList
                    if (colorStateList != null) {
                        // Each tint list is resolved for its state's stateSet, falling back to the
                        // list's default color. As at the end, the last non-null list determines
                        // the final tint.
                        val stateListColor =
                            colorStateList.getColorForState(
                                state.stateSet,
                                colorStateList.getDefaultColor()
                            )
                        drawable.setTint(stateListColor)
                    }
                }
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
