/*
 * Turns overscroll at one edge of the list into spring motion of its visible items. Pulls move
 * each item's vertical offset directly, and a release or fling starts each item's spring to bring
 * it back to rest. Each child's holder is cast to SpringViewHolder, so the list must use only
 * those. Every callback still runs the platform effect first, then does nothing while a
 * BaseListAdapter reports a drag.
 */
package app.spring

import android.content.Context
import android.widget.EdgeEffect

import androidx.recyclerview.widget.RecyclerView

import app.selection.BaseListAdapter

class SpringEdgeEffect(
    private val recyclerView: RecyclerView,
    private val direction: Int,
    context: Context
) : EdgeEffect(context) {

    private val adapter = recyclerView.adapter

    override fun onAbsorb(velocity: Int) {
        super.onAbsorb(velocity)
        if ((adapter is BaseListAdapter) && adapter.isDragging)
            return

        (if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM) -1 else 1).let {
            // Half the absorbed velocity, negated at the bottom edge: a fling of 1000 at the
            // bottom starts each spring at -500.
            val float = (velocity * it).times(0.5f)

            for (i in 0 until recyclerView.childCount) {
                val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as SpringViewHolder
                vh.springAnimation.run {
                    setStartVelocity(float); start()
                }
            }
        }
    }

    override fun onPull(deltaDistance: Float) {
        super.onPull(deltaDistance)
        if ((adapter is BaseListAdapter) && adapter.isDragging)
            return

        translateItems(deltaDistance)
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        super.onPull(deltaDistance, displacement)
        if ((adapter is BaseListAdapter) && adapter.isDragging)
            return
        translateItems(deltaDistance)
    }

    override fun onRelease() {
        super.onRelease()
        if ((adapter is BaseListAdapter) && adapter.isDragging)
            return
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as SpringViewHolder)
                .springAnimation.start()
        }
    }

    private fun translateItems(deltaDistance: Float) {
        (if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM) -1 else 1).let {
            // The offset scales with the list's width: a pull of 0.1 at the top of a
            // 1000-pixel-wide list adds 20 pixels to each item.
            val float = it * recyclerView.width * deltaDistance * 0.2f
            for (i in 0 until recyclerView.childCount) {
                val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as SpringViewHolder

                // Stops the running spring, and moves a pending final position onto the spring,
                // before the item is moved by hand.
                vh.springAnimation.cancel()

                vh.itemView.translationY += float
            }
        }
    }


}
