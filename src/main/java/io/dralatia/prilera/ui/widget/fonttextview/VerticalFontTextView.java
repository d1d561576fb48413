/*
 * A FontTextView that draws its text turned a quarter turn. The constructor reads the XML gravity
 * once to choose the direction: bottom gravity means clockwise and is rewritten to top. onMeasure
 * lays the text out with width and height swapped, and onDraw rotates the canvas to match before
 * drawing the layout directly.
 */
package io.dralatia.prilera.ui.widget.fonttextview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

public final class VerticalFontTextView extends FontTextView {

  private boolean vertical;

  public VerticalFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyVerticalGravity();
  }

  /**
   * A bottom vertical gravity is replaced by {@link Gravity#TOP} and makes the
   * text draw rotated clockwise; any other gravity draws it counter-clockwise.
   */
  private void applyVerticalGravity() {
    int gravity = getGravity();
    boolean isVertical = Gravity.isVertical(gravity);
    int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

    if (isVertical && vGravity == Gravity.BOTTOM) {
      // The horizontal bits are kept and bottom is swapped for top.
      this.setGravity(((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP));
      vertical = true;
    } else {
      vertical = false;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {

    final TextPaint textPaint = getPaint();
    textPaint.setColor(getCurrentTextColor());
    // The layout is drawn directly instead of through the superclass, so the paint's colour and
    // drawable state must be set by hand here.
    textPaint.drawableState = getDrawableState();

    canvas.save();

    if (vertical) {
      // Shift to the right edge, then rotate 90 degrees clockwise: the text's top faces right and
      // it reads downward.
      canvas.translate(getWidth(), 0);
      canvas.rotate(90);
    } else {
      // Shift to the bottom edge, then rotate 90 degrees counter-clockwise: the text reads upward
      // from the bottom.
      canvas.translate(0, getHeight());
      canvas.rotate(-90);
    }

    // Padding is applied after rotating, so it is measured in the text's own frame.
    canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

    getLayout().draw(canvas);
    canvas.restore();

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The specs are passed swapped so the parent's height limits the text's length; for example,
    // text laid out 200 wide and 40 tall is reported as 40 wide and 200 tall.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }
}
