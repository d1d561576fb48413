/*
 * Coordinator behavior that slides its child down and out at the bottom as content scrolls down,
 * and back up as it scrolls up, one nested pre-scroll step at a time. Only purely vertical nested
 * scrolls are accepted, and starting one cancels any animator held in the field.
 */
package io.dralatia.prilera.ui.widget.behaviors

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class BottomNavigationBehavior<V : View>(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

  var scrollAxes = View.SCROLL_AXIS_NONE
  var animator: ValueAnimator? = null

  override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V,
                                 target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
    // Clamped to the range from 0 to the child's height: with height 56, translationY 50 and dy
    // 10, the sum 60 becomes 56. The consumed array is left alone, so the scrolling content still
    // moves by the full dy.
    child.translationY = Math.max(0F, Math.min(child.height.toFloat(), child.translationY + dy))
  }

  @Override
  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V,
                                   directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
    // Only the single vertical flag passes; a combined horizontal and vertical axes value is
    // refused.
    return if (axes != View.SCROLL_AXIS_VERTICAL) {
      false
    } else {
      scrollAxes = axes
      animator?.cancel()
      true
    }
  }

  @Override
  override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V,
                                  target: View, type: Int) {
  }
}
