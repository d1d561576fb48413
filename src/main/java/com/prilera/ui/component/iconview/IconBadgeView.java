/*
 * An icon badge: a text view that draws one glyph from one of three icon fonts. Its background
 * tint is blended from the icon color and the theme's primary color, and it can overlay a dot in
 * its top-right corner. The fonts are loaded once into static fields that every instance shares.
 * Drawing the dot relies on three parts: setIbvDotVisible switches the hardware layer, the
 * constructor's paint carries the transfer mode, and onDraw draws the two circles.
 */
package com.prilera.ui.component.iconview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.model.XIcon;
import com.prilera.model.type.IconStyleType;

import icons.IconBadgeFonts;
import icons.IconBadgeStyleMapping;

import io.dralatia.prilera.R;

import styleable.StyleableAttrs;

import util.ColorTools;
import util.ErrorDialogs;

public final class IconBadgeView extends AppCompatTextView {

    public final Paint paint;
    public float strokeWidth;
    public boolean dotVisible;

    public IconBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        int currentTextColor = getCurrentTextColor();
        ColorTools.adjustAlpha(currentTextColor, 0.4f);

        // The stroke width is read from a dimension resource; in this class it is only stored and
        // exposed through the getter and setter.
        strokeWidth = getResources().getDimension(R.dimen.picker_swatch_stroke_width);

        // First font load
        if (IconBadgeFonts.brandsTypeface == null) {
            Typeface brands = ErrorDialogs.loadFont(context, R.font.fa_brands);
            if (brands == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconBadgeFonts.brandsTypeface = brands;
            Typeface light = ErrorDialogs.loadFont(context, R.font.fa_light);
            if (light == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconBadgeFonts.lightTypeface = light;
            Typeface solid = ErrorDialogs.loadFont(context, R.font.fa_solid);
            if (solid == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconBadgeFonts.solidTypeface = solid;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IconBadgeView, 0, 0);
        // The size attribute is already in pixels, hence COMPLEX_UNIT_PX; setIbvSize instead
        // passes its value to setTextSize(float), which uses scaled-pixel units.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(4, ErrorDialogs.toPx(10f)));
        setIbvDotVisible(a.getBoolean(1, false));
        setIbvColor(a.getColor(0, Color.WHITE));
        setIbvIcon(a.getString(2));
        setIbvIsSquircle(a.getBoolean(3, true));
        a.recycle();

        setGravity(Gravity.CENTER);

        paint = new Paint();
        // onDraw draws the outer dot circle with this transparent color and the shared transfer
        // mode.
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setXfermode(IconBadgeFonts.xfermode);
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!dotVisible) {
            return;
        }

        // The dot scales with the view's width: for an 80 px wide view the radius is 10, the
        // center is (70, 10) and the inner fill has radius 7.
        float buttonWidth = getWidth() / 8f;
        float x = getWidth() - buttonWidth;
        float y = buttonWidth;
        float radius = buttonWidth;

        // The outer circle is drawn first with the transfer-mode paint, and the smaller fill goes
        // on top, leaving a 3 px band (in the 80 px example) where only the outer circle applies.
        canvas.drawCircle(x, y, radius, paint);

        // This reuses the TextView's own text paint, recoloring it to the current text color
        // passed through adjustAlpha with 0.8.
        getPaint().setColor(ColorTools.adjustAlpha(getCurrentTextColor(), 0.8f));
        canvas.drawCircle(x, y, radius * 0.7f, getPaint());
    }

    public final void setIbvDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
        // The layer is set before the dot is drawn, so paint's transfer mode erases only inside
        // this view's own layer.
        setLayerType(dotVisible ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        invalidate();
    }

    public final void setIbvColor(@ColorInt int color) {
        setTextColor(color);
        ColorTools.adjustAlpha(color, 0.4f);
        Context context = getContext();
        // Reads colorPrimary from the current theme, using 0 if it does not resolve.
        TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        int colorPrimary = array.getInt(0, 0);
        array.recycle();
        // The background tint is ColorTools.blend of the icon color and colorPrimary with weight
        // 0.8.
        setBackgroundTintList(ColorStateList.valueOf(ColorTools.blend(color, 0.8f, colorPrimary)));
    }

    public final void setIbvColor(@NonNull String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setIbvColor(Color.parseColor(color));
    }

    /***
     * Sets the icon in {@code IconBadgeView}.
     * @param icon Icon name.
     */
    public final void setIbvIcon(@Nullable String icon) {
        // A null or unparseable name gives a null icon, which clears the text and leaves the
        // typeface null.
        XIcon xicon = XIcon.Companion.parse(icon);
        IconStyleType iconStyleType = xicon != null
                ? xicon.getStyle()
                : null;

        Typeface font = null;
        // The generated switch map turns the style enum's ordinal into cases 1 to 3; a null style
        // becomes -1, and any unmapped style leaves font null.
        switch (iconStyleType == null ? -1 : IconBadgeStyleMapping.$SwitchMap$com$prilera$model$type$IconStyleType[iconStyleType.ordinal()]) {
            case 1:
                font = IconBadgeFonts.brandsTypeface;
                break;
            case 2:
                font = IconBadgeFonts.lightTypeface;
                break;
            case 3:
                font = IconBadgeFonts.solidTypeface;
                break;
        }
        setTypeface(font);
        setText(xicon != null ? xicon.getIcon() : null);
    }

    public final void setIbvSize(float size) {
        setTextSize(size);
    }

    public final void setIbvIsSquircle(boolean isSquircle) {
        setSquircle(isSquircle);
        // The background shape is swapped by resource; the tint set in setIbvColor applies to
        // whichever drawable is chosen.
        setBackgroundResource(isSquircle ? R.drawable.icon_view_squircle_background : R.drawable.icon_view_circle_background);
    }

    public final void setSquircle(boolean isSquircle) {
        invalidate();
    }
}
