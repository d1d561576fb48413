/*
 * Blocks touch input to the ViewPager while the view is disabled.
 */
package io.dralatia.prilera.ui.widget.nonswipeableviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class NonSwipeableViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    // Returning false means drags are never intercepted from the children.
    return if (isEnabled) {
      super.onInterceptTouchEvent(event)
    } else false
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    return if (isEnabled) {
      // When disabled, the pager also never consumes touches itself.
      super.onTouchEvent(event)
    } else false
  }
}
