/*
 * Text view that shows one glyph: configure() runs from every constructor, then setIcon switches
 * the typeface and sets the text to the character at the icon's hexadecimal code point.
 */
package io.dralatia.prilera.widget.iconpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.widget.fonttextview.FontLoader;

public final class IconView extends TextView {
  public IconView(Context context) {
    super(context);
    configure();
  }

  public IconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    configure();
  }

  public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    configure();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public IconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    configure();
  }

  private void configure() {
    setIncludeFontPadding(false);
    // With no transformation method, the glyph character is drawn exactly as set, without any
    // style-applied transform.
    setTransformationMethod(null);
  }

  public void setIcon(XIcon icon) {
    setTypeface(FontLoader.load(getContext(), icon.getTypeface()));
    // The code point is parsed base 16, so "1F600" becomes 128512, which toChars turns into a
    // two-char surrogate pair; a non-hex string throws NumberFormatException and a null icon
    // throws NullPointerException.
    setText(new String(Character.toChars(Integer.parseInt(icon.getCodepoint(), 16))));
  }
}
