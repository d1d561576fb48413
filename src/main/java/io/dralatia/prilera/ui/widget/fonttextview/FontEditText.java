/*
 * An AppCompatEditText that, outside the layout editor, applies font settings from its XML
 * attributes through FontLoader, plus letter spacing and a line-spacing multiplier read from
 * dimension resources. It also forces anti-aliased, subpixel-positioned text whenever paint flags
 * are set.
 */
package io.dralatia.prilera.ui.widget.fonttextview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

import io.dralatia.prilera.R;
import io.dralatia.prilera.util.DeviceUtils;

public class FontEditText extends AppCompatEditText {

  public FontEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyFontSettings(context, attrs);
  }

  private void applyFontSettings(Context context, AttributeSet attrs) {
    // In the layout editor the font loading and resource reads are skipped entirely.
    if (isInEditMode()) return;
    FontLoader.apply(this, context, attrs);
    // setLetterSpacing exists only from Lollipop onward, so older devices keep the default
    // spacing.
    if (DeviceUtils.isLollipopOrAbove()) {
      final TypedValue value = new TypedValue();
      getResources().getValue(R.dimen.letter_spacing, value, true);
      setLetterSpacing(value.getFloat());
    }

    final TypedValue value = new TypedValue();
    getResources().getValue(R.dimen.line_spacing, value, true);
    setLineSpacing(0.0f, value.getFloat());
  }

  @Override public void setPaintFlags(int flags) {
    // The two flags are ORed in on every call, so no caller can turn them off.
    super.setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
  }
}
