/*
 * Configures this RecyclerView subclass once, at construction: it declares a fixed size and
 * installs a custom item animator, a custom edge effect factory and a vertical linear layout
 * manager, so layouts that use it need no further setup in code.
 */
package com.prilera.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import animation.RecyclerItemAnimator;
import edgeeffect.RecyclerEdgeEffectFactory;

public final class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setHasFixedSize(true);
        setItemAnimator(new RecyclerItemAnimator());
        setEdgeEffectFactory(new RecyclerEdgeEffectFactory());
        setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
