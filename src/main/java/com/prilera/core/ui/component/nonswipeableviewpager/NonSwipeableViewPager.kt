/*
 * Lets the pager swipe between pages only while the view is enabled.
 */
package com.prilera.core.ui.component.nonswipeableviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class NonSwipeableViewPager(context: Context, set: AttributeSet?) : ViewPager(context, set) {
    /**
     * Final so subclasses keep this behavior; when disabled both methods return false, so the
     * pager neither claims nor consumes touches.
     */
    final override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isEnabled) {
            super.onTouchEvent(event)
        } else false
    }
}
