/*
 * Button that every constructor restyles the same way once the superclass has applied XML
 * attributes and styles: fixed text, white text color, a loaded typeface, a background tinted by
 * multiply, and a click listener given the button and its context. Because applyStyle runs last,
 * any text, text color or click listener set in layout XML is replaced.
 */
package io.dralatia.prilera.widget.gopremiumbutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import io.dralatia.prilera.R;
import io.dralatia.prilera.widget.fonttextview.FontLoader;

public final class GoPremiumButton extends Button {

  public GoPremiumButton(Context context) {
    super(context);
    applyStyle(context);
  }

  public GoPremiumButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyStyle(context);
  }

  public GoPremiumButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyStyle(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GoPremiumButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    applyStyle(context);
  }

  private void applyStyle(Context context) {
    setText(R.string.learn_more);
    setTextColor(ContextCompat.getColor(context, android.R.color.white));
    setTypeface(FontLoader.load(context, 303));
    // getBackground() is dereferenced here, so the style in use has to supply a background
    // drawable.
    getBackground().setColorFilter(ContextCompat.getColor(context, R.color.go_premium_button), PorterDuff.Mode.MULTIPLY);
    setOnClickListener(new PremiumClickListener(this, context));
  }
}
