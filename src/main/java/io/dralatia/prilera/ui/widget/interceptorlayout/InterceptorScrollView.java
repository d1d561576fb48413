/*
 * Makes a scroll view ignore all touch input while it is disabled, which is its starting state.
 * dispatchTouchEvent then returns false without dispatching, so neither the view nor its children
 * see the gesture, and once enabled it behaves as a normal ScrollView.
 */
package io.dralatia.prilera.ui.widget.interceptorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class InterceptorScrollView extends ScrollView {

  public InterceptorScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEnabled(false);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return isEnabled() && super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isEnabled() && super.onInterceptTouchEvent(ev);
  }
}
