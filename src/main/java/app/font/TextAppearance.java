/*
 * Reads text styling from a style resource and applies it to a TextPaint, resolving its typeface
 * either at once or through an asynchronous load. ensureTypeface gives a system fallback, getFont
 * tries the font resource synchronously, and fetchFont starts an async load whose result comes
 * back through TextAppearanceCallback. The font and fontLoaded fields are shared with that
 * callback: once fontLoaded is true, getFont returns the cached font without loading again.
 * applyFont ties these together for a paint, applying a fallback first and the loaded font later.
 */
package app.font;

import resutil.CollectionUtils;

import compat.ContextCompatHelper;
import compat.TypefaceCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.util2.AppUtils;

/**
 * A class for dealing with the appearance of text.
 */
public final class TextAppearance {

    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final int textStyle;
    public final int fontFamily;
    public final int fontResId;
    public final String fontFamilyName;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public float textSize;
    public Typeface font;
    /**
     * Set after any load attempt ends, whether it succeeded or failed, so a finished attempt is
     * never repeated.
     */
    public boolean fontLoaded;

    public TextAppearance(android.content.Context context, int id) {
        super();
        this.fontLoaded = false;
        TypedArray a = context.obtainStyledAttributes(id, styles.Styleables.TEXT_APPEARANCE);
        this.textSize = a.getDimension(0, 0.0f);
        this.textColor = CollectionUtils.getColorStateList(context, a, 3);
        CollectionUtils.getColorStateList(context, a, 4);
        CollectionUtils.getColorStateList(context, a, 5);
        textStyle = a.getInt(2, 0);
        fontFamily = a.getInt(1, 1);
        // Attribute index 12 is preferred for the font; if it holds no value, index 10 is used for
        // both the resource id and the family name.
        int ffnr = 12;
        if (!a.hasValue(ffnr)) ffnr = 10;
        this.fontResId = a.getResourceId(ffnr, 0);
        this.fontFamilyName = a.getString(ffnr);
        a.getBoolean(14, false);
        this.shadowColor = CollectionUtils.getColorStateList(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0f);
        this.shadowDy = a.getFloat(8, 0.0f);
        this.shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();

        // Letter spacing comes from a second styleable; hasLetterSpacing records whether it was
        // set so a default of 0 is not applied when absent.
        TypedArray letterSpacingAttr = context.obtainStyledAttributes(id, styles.Styleables.MATERIAL_TEXT_APPEARANCE);
        this.hasLetterSpacing = letterSpacingAttr.hasValue(0);
        this.letterSpacing = letterSpacingAttr.getFloat(0, 0.0F);
        letterSpacingAttr.recycle();
    }

    /**
     * Only fills font when it is still null, so a font already loaded from resources is kept.
     */
    public final void ensureTypeface() {
        if (this.font == null) {
            String str = this.fontFamilyName;
            if (str != null) {
                // A family name takes priority over the fontFamily number when both are present.
                this.font = Typeface.create(str, this.textStyle);
            }
        }
        if (this.font == null) {
            // Maps fontFamily 1 to sans serif, 2 to serif, 3 to monospace and any other value to
            // the default; for example fontFamily 2 with textStyle BOLD ends as a bold serif.
            int i = this.fontFamily;
            if (i != 1) {
                if (i == 2) {
                    this.font = Typeface.SERIF;
                } else if (i != 3) {
                    this.font = Typeface.DEFAULT;
                } else {
                    this.font = Typeface.MONOSPACE;
                }
            } else {
                this.font = Typeface.SANS_SERIF;
            }
            this.font = Typeface.create(this.font, this.textStyle);
        }
    }

    /**
     * Get the font from resources. Otherwise returns the closest {@link android.graphics.Typeface}
     * given the text style and font family values.
     *
     * @param context The Context the widget is running in, through which it can
     *                access the current theme, resources, etc.
     * @return The specified font or a fallback version depending on the text style
     * and font family values.
     */
    public final android.graphics.Typeface getFont(android.content.Context context) {
        // Returns the cached result after the first call, including the fallback chosen when
        // loading failed.
        if (this.fontLoaded) return font;

        if (!context.isRestricted()) {
            try {
                this.font = ContextCompatHelper.getFont(context, this.fontResId);
                if (this.font != null) {
                    // The loaded font is re-created with textStyle so bold or italic from the
                    // style is kept.
                    this.font = android.graphics.Typeface.create(this.font, textStyle);
                }
            } catch (android.content.res.Resources.NotFoundException | UnsupportedOperationException ignored) {
                // Falls back to the typeface chosen below.
            } catch (Exception e) {
                android.util.Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }
        }
        // Fills font with a system typeface when the resource load returned null or threw.
        ensureTypeface();
        this.fontLoaded = true;
        return this.font;
    }

    public final void fetchFont(final Context context, final AppUtils callback) {
        // A font that can be loaded synchronously is resolved here, otherwise a fallback is set so
        // font is non-null while the async load runs.
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            ensureTypeface();
        }
        int id = this.fontResId;
        // With no font resource there is nothing to load, so the current font is final.
        if (id == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            // The true flag tells the callback the font was resolved without waiting.
            callback.setTypefaceStyle(this.font, true);
            return;
        }
        try {
            TypefaceCallback fontCallback = new TextAppearanceCallback(this, callback);
            if (context.isRestricted()) {
                // A restricted context may not load fonts, so the request fails at once through
                // the callback.
                fontCallback.notifyFailure(-4);
                return;
            }
            ContextCompatHelper.loadFont(context, id, new TypedValue(), 0, fontCallback, false, false);
        } catch (android.content.res.Resources.NotFoundException e) {
            this.fontLoaded = true;
            // Each exception path marks loading done so later calls do not retry, then reports
            // failure with its own code.
            callback.setFontSizeStep(1);
        } catch (Exception e) {
            android.util.Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            this.fontLoaded = true;
            callback.setFontSizeStep(-3);
        }
    }

    /**
     * Whether the font resource can be loaded synchronously.
     */
    public final boolean hasFontResource(android.content.Context context) {
        android.graphics.Typeface typeface = null;
        // Returns false without calling loadFont when there is no font resource or the context is
        // restricted.
        if (this.fontResId != 0 && !context.isRestricted()) {
            typeface = ContextCompatHelper.loadFont(context, this.fontResId, new TypedValue(), Typeface.NORMAL, null, false, true);
        }
        return typeface != null;
    }

    public final void updateDrawState(android.content.Context context, android.text.TextPaint paint, AppUtils callback) {
        applyFont(context, paint, callback);
        int color;
        int shadowColor;

        // Colours are picked for the paint's drawableState, falling back to the list's default
        // colour; with no list the text is black and the shadow transparent.
        if (textColor != null) {
            color = textColor.getColorForState(paint.drawableState, textColor.getDefaultColor());
        } else {
            color = Color.BLACK;
        }
        paint.setColor(color);

        if (this.shadowColor != null) {
            shadowColor = this.shadowColor.getColorForState(paint.drawableState, this.shadowColor.getDefaultColor());
        } else {
            shadowColor = Color.TRANSPARENT;
        }
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public final void applyFont(android.content.Context context, android.text.TextPaint paint, AppUtils callback) {
        // When the font is loadable at once it is applied directly; otherwise the fallback is
        // applied now and fetchFont re-applies the real font to the same paint once it arrives.
        if (hasFontResource(context)) {
            applyToPaint(context, paint, getFont(context));
        } else {
            ensureTypeface();
            applyToPaint(context, paint, this.font);

            fetchFont(context, new PaintFontCallback(this, context, paint, callback));
        }
    }

    public final void applyToPaint(android.content.Context context, android.text.TextPaint paint, android.graphics.Typeface font) {
        // A configuration-adjusted typeface replaces the given one only when the adjustment
        // returns non-null.
        android.graphics.Typeface newFont = SwitchMaps.adjustForConfiguration(context.getResources().getConfiguration(), font);
        if (newFont != null) {
            font = newFont;
        }

        paint.setTypeface(font);
        // Only style bits the typeface lacks are faked; for example textStyle BOLD|ITALIC (3) with
        // a bold font (style 1) gives 2, so italic is faked with a -0.25 skew and fake bold stays
        // off.
        int fakeStyle = textStyle & ~font.getStyle();
        paint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        paint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25F : 0);
        paint.setTextSize(textSize);

        // Without a letter spacing attribute the paint keeps whatever spacing it already had.
        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }
}
