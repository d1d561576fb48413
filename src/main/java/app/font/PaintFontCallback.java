/*
 * Wraps another AppUtils callback so that a font delivered for a TextPaint is first applied to
 * that paint through TextAppearance.applyToPaint and then forwarded. Failures are passed through
 * with the same code and leave the paint as it was.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.util2.AppUtils;

/**
 * A callback for requesting a font for a {@link TextPaint},
 * and updating the paint when the font is retrieved asynchronously.
 */
public final class PaintFontCallback extends app.util2.AppUtils {

    public final Context context;
    public final TextPaint paint;
    public final AppUtils callback;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, AppUtils callback) {
        super();
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void setFontSizeStep(int cause) {
        // Failure leaves the paint with whatever typeface was applied before the request.
        callback.setFontSizeStep(cause);
    }

    @Override
    public final void setTypefaceStyle(Typeface font, boolean fontResolvedSynchronously) {
        // The paint is updated before the wrapped callback runs, so that callback already sees the
        // new typeface on the paint.
        appearance.applyToPaint(context, paint, font);
        callback.setTypefaceStyle(font, fontResolvedSynchronously);
    }
}
