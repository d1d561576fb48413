/*
 * Subclasses RecyclerView so that every instance starts with the app's item animator, spring edge
 * effects and a vertical linear layout.
 */
package com.prilera.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

import animator.AppItemAnimator
import effects.SpringEdgeEffectFactory

class RecyclerView : androidx.recyclerview.widget.RecyclerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    init {
        // This assumes adapter changes never resize the list itself, so updates can skip a full
        // relayout.
        setHasFixedSize(true)
        itemAnimator = AppItemAnimator()
        edgeEffectFactory = SpringEdgeEffectFactory()
        layoutManager = LinearLayoutManager(context)
    }
}
