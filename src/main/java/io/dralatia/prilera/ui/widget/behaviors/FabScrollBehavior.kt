/*
 * Floating action button behavior that hides the button while content scrolls forward and shows it
 * again on backward scrolls. It also shifts the button vertically whenever the view with id
 * toolbar moves. CoordinatorLayout first asks layoutDependsOn to link the button to the toolbar,
 * and then calls onDependentViewChanged on each toolbar change. Nested scroll events reach
 * onNestedScroll only after onStartNestedScroll has accepted a vertical scroll.
 */
package io.dralatia.prilera.ui.widget.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.dralatia.prilera.R

class FabScrollBehavior(context: Context, attrs: AttributeSet) :
    FloatingActionButton.Behavior(context, attrs) {

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: FloatingActionButton,
                                      dependency: View): Boolean {
    // The superclass runs its default handling first, but its return value is replaced by the
    // toolbar check below.
    super.onDependentViewChanged(parent, child, dependency)
    return if (dependency.id == R.id.toolbar) {
      // With toolbar height 56 and translationY 20, the result is -36, lifting the button 36 px.
      // Once the toolbar's translationY reaches 56 or more, the result clamps to 0.
      child.translationY = Math.min(0F, dependency.translationY - dependency.height)
      true
    } else false
  }

  @Override
  override fun layoutDependsOn(parent: CoordinatorLayout, child: FloatingActionButton,
                               dependency: View): Boolean {
    return dependency.id == R.id.toolbar
  }


  @Override
  override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton,
                              target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
                              dyUnconsumed: Int, type: Int, consumed: IntArray) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
        dxUnconsumed, dyUnconsumed, type, consumed)
    // Positive dyConsumed means content moved toward its end, so the button hides. Negative means
    // it moved back, so the button shows. Zero changes nothing.
    if (dyConsumed > 0) {
      // Keeps the hidden button invisible rather than gone, so it still receives nested scrolls
      child.hide(object : FloatingActionButton.OnVisibilityChangedListener() {
        override fun onHidden(fab: FloatingActionButton) {
          super.onHidden(fab)
          fab.visibility = View.INVISIBLE
        }
      })
    } else if (dyConsumed < 0) {
      child.show()
    }
  }

  @Override
  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton,
                                   directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
    // Refusing other axes means CoordinatorLayout sends this behavior no nested scroll events for
    // them, so the button stays as it is.
    return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
  }
}
