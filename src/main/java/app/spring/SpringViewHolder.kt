/*
 * Gives each list item holder a spring that pulls the item view's vertical translation back to
 * zero. A damping ratio of 0.5 lets it overshoot and bounce before settling.
 */
package app.spring

import android.view.View

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView

abstract class SpringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val springAnimation: SpringAnimation = SpringAnimation(itemView, DynamicAnimation.TRANSLATION_Y).apply {
        spring = SpringForce().apply {
            finalPosition = 0f
            dampingRatio = 0.5f
            stiffness = 200f
        }
    }

}
