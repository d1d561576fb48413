/*
 * FloatingActionButton behavior that hides the button while nested content scrolls down, shows it
 * while the content scrolls up, and moves it along with the view whose id is toolbar. Only
 * vertical nested scrolls are tracked. The superclass calls still run, so the base behavior's own
 * handling is kept alongside these rules.
 */
package com.prilera.ui.component.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.prilera.R;

public final class FabScrollBehavior extends FloatingActionButton.Behavior {

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // This replaces the base dependency test, so only the toolbar triggers
        // onDependentViewChanged.
        return dependency.getId() == R.id.toolbar;
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
        // A scroll reporting both axes is not tracked.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // The decision uses dyConsumed, the distance the content actually moved, so scrolling at
        // the end of a list, where nothing is consumed, leaves the button unchanged.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

        // Hide the button while scrolling down, show it again while scrolling up
        if (dyConsumed > 0) {
            // Keep the hidden button invisible rather than gone so it still receives nested scroll callbacks
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0) {
            child.show();
        }
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        super.onDependentViewChanged(parent, child, dependency);

        if (dependency.getId() == R.id.toolbar) {
            // Example: toolbar height 64 at translation 0 lifts the button by 64; at translation
            // 100 the shift is capped at 0.
            child.setTranslationY(Math.min(0.0F, dependency.getTranslationY() - dependency.getHeight()));
            return true;
        }

        // false tells the coordinator that the child's position did not change.
        return false;
    }
}
