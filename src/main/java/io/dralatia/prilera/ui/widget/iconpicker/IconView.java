/*
 * Draws one icon as a single text character in the icon's typeface, loaded through FontHelper. The
 * codepoint string is parsed as hexadecimal, so "41" gives 65, and a non-hex string makes parseInt
 * throw NumberFormatException.
 */
package io.dralatia.prilera.ui.widget.iconpicker;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import io.dralatia.prilera.model.XIcon;
import io.dralatia.prilera.ui.widget.fonttextview.FontHelper;

public final class IconView extends AppCompatTextView {

  public IconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  private void setup() {
    setIncludeFontPadding(false);
    // Clears any transformation, such as all-caps, so the character is drawn unchanged.
    setTransformationMethod(null);
  }

  public void setIcon(XIcon icon) {
    setTypeface(FontHelper.load(getContext(), icon.getTypeface()));
    setText(new String(Character.toChars(Integer.parseInt(icon.getCodepoint(), 16))));
  }

}
