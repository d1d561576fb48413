/*
 * An ImageSpan that draws an uppercased text label with an optional icon tinted in the same color,
 * which ColorUtils picks from the label text. getSize measures the span on its first call with
 * non-null metrics and caches the result. When maxWidth is set, it also cuts the label down with
 * an ellipsis. draw relies on reservedWidth and measuredWidth set during that measurement, so
 * getSize must run before draw. Integer fields holding -1 mean "not set".
 */
package ui.span;

import palette.ColorPalette;

import I.c_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.datetime.ColorUtils;

public final class IconTextSpan extends ImageSpan implements LabelSpan {
    public final String ellipsis;
    public final Drawable icon;
    public final String originalText;
    public final Object tag;
    public final Resources resources;
    public String displayText;
    public int endPadding;
    /**
     * -1 lets the span follow the line height; any other value forces this height in draw and
     * getSize.
     */
    public int fixedHeight = -1;
    public int horizontalPadding;
    public boolean isLeftToRight = true;
    public int iconPadding;
    public int maxWidth = -1;
    /**
     * Cached result of getSize; while -1 the next getSize with non-null metrics measures again.
     */
    public int measuredSize = -1;
    public int measuredWidth = -1;
    /**
     * Width kept for the icon, filled in by getSize before measuring.
     */
    public int reservedWidth;
    public int startPadding;
    public int textSize = -1;
    public int verticalInset = 0;

    public IconTextSpan(Context context, CharSequence text, Drawable icon, Object tag) {
        super(icon);
        this.resources = context.getResources();
        this.icon = icon;
        // Uppercased with the default locale; displayText starts as this and may later be
        // shortened.
        this.originalText = text.toString().toUpperCase();
        this.displayText = originalText.toString();
        c_2.getColor(context, R.color.md_theme_onSurfaceVariant);
        this.ellipsis = context.getString(R.string.ellipsis);
        this.horizontalPadding = this.resources.getDimensionPixelSize(R.dimen.label_border_radius);
        this.iconPadding = this.resources.getDimensionPixelSize(R.dimen.item_tag_icon_margin);
        this.startPadding = this.resources.getDimensionPixelSize(R.dimen.item_tag_margin_start);
        this.endPadding = this.resources.getDimensionPixelSize(R.dimen.item_tag_margin_end);
        this.tag = tag;
    }

    /**
     * Also sets the paint's text size as a side effect. Example: horizontalPadding 8, iconPadding
     * 4, text 40, reservedWidth 20 gives measuredWidth 72, and 84 returned with start and end
     * padding of 6 each.
     */
    public final int measureWidth(Paint paint) {

        int x = horizontalPadding;
        int currentTextSize = textSize;
        if (currentTextSize != -1) paint.setTextSize(currentTextSize);

        Rect bounds = new Rect();
        String textToMeasure = displayText;
        // getTextBounds gives the tight ink bounds of the glyphs, not their advance width.
        paint.getTextBounds(textToMeasure, 0, textToMeasure.length(), bounds);
        int textWidth = bounds.width();

        x += (icon != null) ? iconPadding : horizontalPadding;
        x += textWidth;
        x += reservedWidth;
        measuredWidth = x;

        if (measuredWidth != -1) {
            x = measuredWidth + startPadding + endPadding;
        }
        return x;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        boolean leftToRight = isLeftToRight;
        int targetHeight = fixedHeight;
        // Center the span vertically within the line when a fixed height is set.
        if (targetHeight != -1) {
            // Example: top 0, bottom 40, fixedHeight 24 gives centredTop 0 + (20 - 12) = 8 and
            // bottom 32.
            int centredTop = top + (((bottom - top) / 2) - (targetHeight / 2));
            bottom = centredTop + targetHeight;
            top = centredTop;
        }

        ColorPalette colorPalette = ColorUtils.defaultListColor;
        int textColor = ColorUtils.pickTagColor(this.resources, this.displayText);
        paint.setColor(textColor);

        String textToDraw = this.displayText;
        int currentTextSize = this.textSize;
        if (currentTextSize != -1) paint.setTextSize(currentTextSize);
        int height = (fixedHeight == -1) ? (bottom - top) : fixedHeight;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the glyph box in the height. Example: height 24, metrics top -20 and bottom 6
        // give 12 + 7, so the baseline is at top + 19.
        float textY = top + (((height / 2.0f) + ((-fontMetrics.top - fontMetrics.bottom) / 2.0f)));

        float localTextStart = x;
        Drawable localIconDrawable = this.icon;

        // Left-to-right with an icon, the text follows the icon's reserved width; otherwise it
        // starts at horizontalPadding and any icon is drawn at the right end.
        if (localIconDrawable != null && leftToRight) {
            localTextStart += reservedWidth + iconPadding;
        } else {
            localTextStart += horizontalPadding;
        }

        canvas.drawText((CharSequence) textToDraw, 0, textToDraw.length(), localTextStart, textY, paint);

        if (localIconDrawable != null) {

            int iconSize = this.fixedHeight;
            if (iconSize == -1) {
                iconSize = bottom - top;
            }

            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);

            // The icon must report a positive intrinsic width and height, since createBitmap
            // rejects sizes of zero or less; a new bitmap is made on every draw.
            Bitmap bitmap = Bitmap.createBitmap(localIconDrawable.getIntrinsicWidth(),
                    localIconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            localIconDrawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            localIconDrawable.draw(bitmapCanvas);

            // Centres the bitmap inside an iconSize square; right-to-left places that square at x
            // + measuredWidth - iconSize.
            float iconHorizontalOffset = (iconSize - bitmapCanvas.getWidth()) / 2.0f;
            float iconX = leftToRight ? (x + iconHorizontalOffset) : (iconHorizontalOffset + (x + measuredWidth - iconSize));
            float iconY = top + (((iconSize - bitmapCanvas.getHeight()) / 2.0f));
            paint.setColorFilter(colorFilter);

            canvas.drawBitmap(bitmap, iconX, iconY, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricInt) {
        boolean metricTableModified = fontMetricInt != null;
        // Example: ascent -16, descent 4 gives 20; with fixedHeight 32 heightExpand is 6, so top
        // -18 becomes -24; verticalInset 4 then makes it -26.
        if (metricTableModified && this.fixedHeight != -1) {

            paint.getFontMetricsInt(fontMetricInt);
            int currentHeight = fontMetricInt.descent - fontMetricInt.ascent;
            int heightDelta = this.verticalInset / 2;
            int heightExpand = (this.fixedHeight - currentHeight) / 2;

            int top = fontMetricInt.top;
            int bottom = fontMetricInt.bottom;

            // min and max keep the metrics from shrinking when fixedHeight is smaller than the
            // text.
            int newTop = Math.min(top, top - heightExpand);
            int newBottom = Math.max(bottom, bottom + heightExpand);

            newTop = newTop - heightDelta;
            newBottom = newBottom + heightDelta;

            fontMetricInt.ascent = newTop;
            fontMetricInt.descent = newBottom;
            fontMetricInt.top = newTop;
            fontMetricInt.bottom = newBottom;
        }

        // Measures only once; a call with null metrics before then returns -1.
        if (this.measuredSize == -1 && metricTableModified) {

            int iconWidth = 0;
            Drawable localIconDrawable = this.icon;
            if (localIconDrawable != null) {
                int height = fontMetricInt.bottom - fontMetricInt.top;
                // The icon gets a square as wide as the line or fixedHeight.
                iconWidth = (this.fixedHeight == -1) ? height : this.fixedHeight;
            }
            this.reservedWidth = iconWidth;
            this.measuredSize = measureWidth(paint);

            if (this.maxWidth != -1) {
                int maxCanvasWidth = this.maxWidth;
                int safeWidth = ((maxCanvasWidth - this.startPadding) - this.endPadding);

                // Truncate the text with an ellipsis until it fits the maximum width.
                if (this.measuredSize > maxCanvasWidth) {
                    this.displayText = String.valueOf(this.originalText) + this.ellipsis;
                    // Each pass drops one character before the ellipsis, e.g. "ABCDEF…" becomes
                    // "ABCDE…", until it fits or nothing is left to cut.
                    while (measureWidth(paint) > maxCanvasWidth && this.displayText.length() > 0) {
                        int chopIndex = (this.displayText.length() - this.ellipsis.length()) - 1;
                        if (chopIndex < 0) break;
                        this.displayText = this.displayText.substring(0, chopIndex) + this.ellipsis;
                    }
                    // After a cut the size is pinned to maxWidth and the inner width to maxWidth
                    // minus paddings, floored at 0.
                    this.measuredWidth = Math.max(0, safeWidth);
                    this.measuredSize = this.maxWidth;
                }
            }
        }

        return this.measuredSize;
    }

    @Override
    public String toString() {
        // Returns the full uppercased text, even when displayText has been shortened.
        return this.originalText.toString();
    }
}
