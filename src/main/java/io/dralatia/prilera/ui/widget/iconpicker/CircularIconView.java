/*
 * Shows an icon through one IconDrawable that is created at construction and installed as the
 * view's only image. Every setter forwards to that drawable, and setImageDrawable is overridden to
 * do nothing, so callers cannot replace it.
 */
package io.dralatia.prilera.ui.widget.iconpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.model.XIcon;

/**
 * Work as an ImageView.
 */
public final class CircularIconView extends AppCompatImageView {

  private IconDrawable d;

  public CircularIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  private void setup(@NonNull Context context) {
    d = new IconDrawable(context, IconHelper.icons);
    // The call goes to super because this class's own setImageDrawable ignores its argument.
    super.setImageDrawable(d);
  }

  public void setIcon(XIcon icon) {
    d.setIcon(icon);
  }

  public void setIconColor(int color) {
    d.setIconColor(color);
  }

  public void setIconColorRes(@ColorRes int colorRes) {
    d.setIconColorRes(colorRes);
  }

  public void setIconId(String id) {
    d.setIconId(id);
  }

  /**
   * Makes ImageView's setImageDrawable method unavailable.
   */
  @Override
  public final void setImageDrawable(Drawable drawable) { }
}
