/*
 * An autocomplete text field that, while disabled, turns down the touch-down gesture and ignores
 * scroll requests, so its text cannot be tapped into or scrolled; every paint-flags change also
 * keeps anti-aliasing and subpixel text on.
 */
package io.dralatia.prilera.ui.widget.lockableautocompletetextview;

import android.content.Context;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class LockableAutoCompleteTextView extends AppCompatAutoCompleteTextView {
  public LockableAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() != MotionEvent.ACTION_DOWN) {
      return super.onTouchEvent(event);
    }
    // a disabled view does not take the touch down
    if (isEnabled()) {
      return super.onTouchEvent(event);
    } else {
      // Always false on this branch, so the view declines the gesture.
      return isEnabled();
    }
  }

  @Override
  public void scrollTo(int x, int y) {
    if (isEnabled()) {
      super.scrollTo(x, y);
    }
  }

  @Override
  public void setPaintFlags(int flags) {
    super.setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
  }

}
