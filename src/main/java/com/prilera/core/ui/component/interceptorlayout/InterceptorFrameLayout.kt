/*
 * Works as a switchable input blocker controlled only by isEnabled. While it is enabled,
 * onInterceptTouchEvent takes every gesture from the children and onTouchEvent reports it as
 * handled.
 */
package com.prilera.core.ui.component.interceptorlayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

// While enabled, swallows all touch and generic motion events meant for its children
class InterceptorFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {
    init {
        // Starts disabled, so input reaches the children until a caller enables blocking.
        isEnabled = false
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // Generic motion is consumed here, before it can be dispatched downward.
        return isEnabled || super.dispatchGenericMotionEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isEnabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return isEnabled || super.onTouchEvent(event)
    }
}
