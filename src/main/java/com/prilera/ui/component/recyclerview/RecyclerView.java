/*
 * A RecyclerView subclass that sets itself up in the constructor with a fixed size, its own item
 * animator and edge-effect factory, and a vertical LinearLayoutManager, so layouts need no extra
 * setup.
 */
package com.prilera.ui.component.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import animators.RecyclerItemAnimator;

import effects.RecyclerEdgeEffectFactory;

public final class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The list's own size is treated as independent of adapter contents, so item changes need
        // not re-measure the whole RecyclerView.
        setHasFixedSize(true);
        setItemAnimator(new RecyclerItemAnimator());
        setEdgeEffectFactory(new RecyclerEdgeEffectFactory());
        setLayoutManager(new LinearLayoutManager(context));
    }
}
