package io.dralatia.prilera.widget.interceptorlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * While enabled, this blocks all touch and generic motion from reaching its children. While
 * disabled, it acts as a plain FrameLayout.
 */
public final class InterceptorLayout extends FrameLayout {

  public InterceptorLayout(Context context) {
    super(context);
  }

  public InterceptorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public InterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Return the value of the {@link #isEnabled()} so that the layout intercepts the touch event
   * itself, and the event does not move down the view hierarchy.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isEnabled();
  }

  /**
   * Return the value of the {@link #isEnabled()} so that the layout consumes the touch event.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Short-circuit: super is only called when disabled, so FrameLayout touch handling never runs
    // while enabled.
    return isEnabled() || super.onTouchEvent(event);
  }

  /**
   * Return the value of the {@link #isEnabled()} so that the layout consumes the generic motion event.
   */
  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return isEnabled() || super.dispatchGenericMotionEvent(event);
  }
}
