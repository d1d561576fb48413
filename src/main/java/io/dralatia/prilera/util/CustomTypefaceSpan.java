package io.dralatia.prilera.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span which changes the typeface family
 */
public final class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    /**
     * @param family The family for the typeface to be associated with the span
     * @param typeface The typeface to be associated with the span
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * The same typeface is applied when measuring and when drawing, so measured widths match what
     * is rendered.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * Fakes styles the old paint asked for that tf lacks. For example, old BOLD|ITALIC with tf
     * BOLD leaves ITALIC, giving a -0.25 skew. A null old typeface counts as style 0. The fake
     * flags are only ever set, never cleared.
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int fakeStyle = oldStyle & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
