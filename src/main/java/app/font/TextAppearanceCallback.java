/*
 * Bridges an async font load back to a TextAppearance: on success it styles and caches the
 * typeface on that appearance, on failure it marks loading done, and in both cases it notifies the
 * waiting callback.
 */
package app.font;

import android.graphics.Typeface;

import app.util2.AppUtils;

import compat.TypefaceCallback;

/*
 * A font request callback.
 */
public final class TextAppearanceCallback extends TypefaceCallback {

    public final TextAppearance textAppearance;
    public final AppUtils callback;

    public TextAppearanceCallback(TextAppearance textAppearance, AppUtils callback) {
        this.textAppearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void onFontLoaded(Typeface typeface) {
        // The loaded typeface is re-created with the appearance's textStyle before being cached,
        // so the stored font matches what getFont would give.
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        // False marks this result as delivered after waiting rather than synchronously.
        callback.setTypefaceStyle(textAppearance.font, false);
    }

    @Override
    public final void onFontFailed(int origin) {
        // Marking loaded stops later fetchFont calls from retrying the failed load.
        textAppearance.fontLoaded = true;
        callback.setFontSizeStep(origin);
    }
}
