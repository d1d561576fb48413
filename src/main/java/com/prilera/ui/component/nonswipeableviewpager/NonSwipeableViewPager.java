/*
 * A ViewPager whose touch paging depends on its enabled state: while disabled it neither
 * intercepts nor handles touches, so the user cannot swipe, and pages change only through code.
 */
package com.prilera.ui.component.nonswipeableviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass completely when disabled, so no drag tracking
        // starts. Returning false leaves the event to child views.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && super.onTouchEvent(event);
    }
}
