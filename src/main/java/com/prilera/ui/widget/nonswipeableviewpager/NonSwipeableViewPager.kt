/*
 * Extends ViewPager so that pages can be swiped only while the view is enabled; setCurrentItem and
 * other ViewPager calls still change pages as usual.
 */
package com.prilera.ui.widget.nonswipeableviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class NonSwipeableViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // While disabled, returning false leaves every touch with the child views instead of
        // starting a drag.
        return if (isEnabled) super.onInterceptTouchEvent(event) else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isEnabled) super.onTouchEvent(event) else false
    }
}
