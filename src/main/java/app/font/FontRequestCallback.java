/*
 * Receives the result of a font request and applies either the delivered typeface or a stored
 * fallback to the TypefaceTarget held by the adapter. The target is recalculated only when
 * applyTypeface reports a change, and nothing happens once cancelled is true.
 */
package app.font;

import android.graphics.Typeface;

import app.adapter.TaggedAdapter;

public final class FontRequestCallback extends app.util2.AppUtils {

    public final Typeface fallbackTypeface;

    public final TaggedAdapter holder;

    /**
     * Once true, both callbacks return without touching the target.
     */
    public boolean cancelled;

    public FontRequestCallback(TaggedAdapter holder, Typeface fallbackTypeface) {
        super();
        this.fallbackTypeface = fallbackTypeface;
        this.holder = holder;
    }

    @Override
    public final void setTypefaceStyle(Typeface typeface, boolean fontResolvedSynchronously) {
        if (!cancelled) {
            // The holder's target must be a TypefaceTarget, otherwise this cast throws
            // ClassCastException.
            textlayout.TypefaceTarget helper = (textlayout.TypefaceTarget) holder.target;
            if (helper.applyTypeface(typeface)) {
                helper.recalculate(false);
            }
        }
    }

    @Override
    public final void setFontSizeStep(int retrieveLock) {
        if (!cancelled) {
            textlayout.TypefaceTarget helper = (textlayout.TypefaceTarget) holder.target;
            if (helper.applyTypeface(fallbackTypeface)) {
                helper.recalculate(false);
            }
        }
    }
}
