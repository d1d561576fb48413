/*
 * Captures the text paint, direction heuristic, break strategy and hyphenation frequency that
 * decide how text is laid out, either copied from a platform PrecomputedText.Params or given
 * directly. equals compares the paint by its layout attributes rather than by identity, so
 * instances built from different paint objects with matching settings compare equal. hashCode and
 * toString read paint attributes the same way.
 */
package app.support.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * PrecomputedText.Params exists only from API 28, so callers must check the platform level
     * before using this constructor.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) o;
        if (this.breakStrategy == textLayoutParams.breakStrategy && this.hyphenationFrequency == textLayoutParams.hyphenationFrequency) {
            TextPaint textPaint = this.textPaint;
            TextPaint otherPaint = textLayoutParams.textPaint;
            // Font feature settings are compared null-aware through TextUtils.equals and the
            // typeface is null-checked by hand; the direction heuristic is compared by reference,
            // so matching instances must share the same heuristic object.
            if (textPaint.getTextSize() == otherPaint.getTextSize()
                    && textPaint.getTextScaleX() == otherPaint.getTextScaleX()
                    && textPaint.getTextSkewX() == otherPaint.getTextSkewX()
                    && textPaint.getLetterSpacing() == otherPaint.getLetterSpacing()
                    && TextUtils.equals(textPaint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())
                    && textPaint.getFlags() == otherPaint.getFlags()
                    && textPaint.getTextLocales().equals(otherPaint.getTextLocales())
                    && (textPaint.getTypeface() == null ? otherPaint.getTypeface() == null : textPaint.getTypeface().equals(otherPaint.getTypeface()))
                    && this.textDirection == textLayoutParams.textDirection) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Floats and ints are boxed into an array for Objects.hash, which treats a null typeface
        // as hash 0.
        Object[] values = new Object[11];
        TextPaint textPaint = this.textPaint;
        values[0] = Float.valueOf(textPaint.getTextSize());
        values[1] = Float.valueOf(textPaint.getTextScaleX());
        values[2] = Float.valueOf(textPaint.getTextSkewX());
        values[3] = Float.valueOf(textPaint.getLetterSpacing());
        values[4] = Integer.valueOf(textPaint.getFlags());
        values[5] = textPaint.getTextLocales();
        values[6] = textPaint.getTypeface();
        values[7] = Boolean.valueOf(textPaint.isElegantTextHeight());
        values[8] = this.textDirection;
        values[9] = Integer.valueOf(this.breakStrategy);
        values[10] = Integer.valueOf(this.hyphenationFrequency);
        return Objects.hash(values);
    }

    @Override
    public final String toString() {
        TextPaint textPaint = this.textPaint;
        // Lists elegant text height and font variation settings besides the compared attributes;
        // getFontVariationSettings needs API 26.
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=").append(textPaint.getTextSize());
        sb.append(", textScaleX=").append(textPaint.getTextScaleX());
        sb.append(", textSkewX=").append(textPaint.getTextSkewX());
        sb.append(", letterSpacing=").append(textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=").append(textPaint.isElegantTextHeight());
        sb.append(", textLocale=").append(textPaint.getTextLocales());
        sb.append(", typeface=").append(textPaint.getTypeface());
        sb.append(", variationSettings=").append(textPaint.getFontVariationSettings());
        sb.append(", textDir=").append(this.textDirection);
        sb.append(", breakStrategy=").append(this.breakStrategy);
        sb.append(", hyphenationFrequency=").append(this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
