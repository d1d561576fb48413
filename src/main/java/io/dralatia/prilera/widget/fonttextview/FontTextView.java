/*
 * Text view whose attribute-taking constructors pass the context and XML attributes to
 * FontApplier.apply, except in the layout editor; the one-argument constructor delegates with null
 * attributes.
 */
package io.dralatia.prilera.widget.fonttextview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class FontTextView extends AppCompatTextView {
  public FontTextView(Context context) {
    this(context, null);
  }

  public FontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      FontApplier.apply(this, context, attrs);
    }
  }

  public FontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      FontApplier.apply(this, context, attrs);
    }
  }

  @Override
  public void setPaintFlags(int flags) {
    // Both flags are OR-ed in, so callers can add flags but never clear these two;
    // setPaintFlags(0) still sets both.
    super.setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
  }
}
