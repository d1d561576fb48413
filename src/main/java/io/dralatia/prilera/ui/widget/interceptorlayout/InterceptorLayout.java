/*
 * Blocks touch and generic motion events from reaching its children while it is enabled: it
 * intercepts and consumes every touch and swallows generic motion events. It starts disabled, so
 * children receive events normally until setEnabled(true) is called.
 */
package io.dralatia.prilera.ui.widget.interceptorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class InterceptorLayout extends FrameLayout {

  public InterceptorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEnabled(false);
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return isEnabled() || super.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isEnabled();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return isEnabled() || super.onTouchEvent(event);
  }
}
