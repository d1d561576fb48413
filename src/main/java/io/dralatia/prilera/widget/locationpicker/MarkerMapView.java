/*
 * Frame layout that puts a centered marker image over its content and fades the marker while the
 * view is touched. setup, called from each constructor that reaches the superclass, creates the
 * marker and registers a global layout listener holding this view. dispatchTouchEvent starts alpha
 * animations on press and release, then always forwards the event, so children still receive every
 * gesture.
 */
package io.dralatia.prilera.widget.locationpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.util.DisplayUtils;

public final class MarkerMapView extends FrameLayout {

  /**
   * Package-visible; assigned once in setup, before any touch can be dispatched.
   */
  ImageView marker;

  public MarkerMapView(Context context) {
    this(context, null, 0);
  }

  public MarkerMapView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarkerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MarkerMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setup(context);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only DOWN starts the 150 ms fade to 0.6 alpha, and only UP, CANCEL or OUTSIDE start the
    // return to full opacity; MOVE and other actions pass through without animating.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Anim.forView(marker)
          .setListener(new MarkerPressAnimListener(this))
          .setInterpolator(Interpolators.PRESS)
          .setDuration(150L)
          .animateAlpha(1.0F, 0.6F)
          .start();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        Anim.forView(marker)
          .setListener(new MarkerReleaseAnimListener(this))
          .setInterpolator(Interpolators.RELEASE)
          .setDuration(150L)
          .animateAlpha(0.6F, 1.0F)
          .start();
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  private void setup(Context context) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    // The bottom margin nudges the centered marker upward.
    layoutParams.bottomMargin = (int) DisplayUtils.dpToPx(2);

    marker = new ImageView(context);
    marker.setImageResource(R.drawable.ic_place_black_48dp);
    marker.setLayoutParams(layoutParams);
    addView(marker);

    ViewTreeObserver observer = getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new MarkerLayoutListener(this));
  }
}
