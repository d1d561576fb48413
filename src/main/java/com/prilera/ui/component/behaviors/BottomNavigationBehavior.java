/*
 * CoordinatorLayout behavior that slides its view down off the bottom edge while nested content
 * scrolls down, and back up while it scrolls up. It accepts only purely vertical nested scrolls.
 * Each pre-scroll adds dy to the view's translation, kept between 0 and the view's height; nothing
 * is marked consumed, so the content still scrolls by the full amount.
 */
package com.prilera.ui.component.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public final class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior {

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Equality means a scroll reporting both axes is not tracked.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        V view = (V) child;
        // Slide the view out as far as its own height while scrolling down, back in while scrolling up
        view.setTranslationY(Math.max(0.0F, Math.min(view.getHeight(), child.getTranslationY() + dy)));
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
    }
}
