/*
 * Gives every instance a fixed size, quicker item animations, a custom edge effect and a vertical
 * linear layout, all set in the constructor.
 */
package com.prilera.core.ui.component.recyclerview

import effect.CustomEdgeEffectFactory

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

class RecyclerView(context: Context, set: AttributeSet?) : androidx.recyclerview.widget.RecyclerView(context, set, 0) {

    /**
     * Runs after the superclass constructor, so a layout manager named in XML attributes is
     * replaced by the LinearLayoutManager below.
     */
    init {
        setHasFixedSize(true)

        this.itemAnimator = DefaultItemAnimator().apply {
            // In milliseconds; changes take half as long as adds, removes and moves.
            addDuration = 140L
            removeDuration = 140L
            moveDuration = 140L
            changeDuration = 70L
        }

        edgeEffectFactory = CustomEdgeEffectFactory()
        layoutManager = LinearLayoutManager(context)
    }
}
