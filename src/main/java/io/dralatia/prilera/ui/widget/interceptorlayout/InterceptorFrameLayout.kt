/*
 * Starts disabled and then behaves as a plain FrameLayout. Once enabled, it intercepts touches and
 * swallows generic motion events, so its children receive neither.
 */
package io.dralatia.prilera.ui.widget.interceptorlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptorFrameLayout(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs, 0) {

    init {
        this.isEnabled = false
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        return (isEnabled || super.dispatchGenericMotionEvent(event))
    }

    /**
     * Returning true passes the gesture from the children to this view's onTouchEvent, which
     * consumes it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isEnabled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return (isEnabled || super.onTouchEvent(event))
    }

}
