/*
 * A plain icon-glyph view. Like the badge variant, it picks one of three icon fonts from the
 * parsed icon's style and shows the icon's text, but it draws no dot and clears its background
 * tint to transparent. Its fonts are cached in their own static fields, which the first instance
 * constructed fills all at once.
 */
package com.prilera.ui.component.iconview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.model.XIcon;
import com.prilera.model.type.IconStyleType;

import fonts.IconViewFonts;

import icons.IconViewStyleMapping;

import io.dralatia.prilera.R;

import styleable.StyleableAttrs;

import util.ErrorDialogs;

public final class IconView extends AppCompatTextView {

    public IconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // First font load
        if (IconViewFonts.brandsTypeface == null) {
            Typeface brands = ErrorDialogs.loadFont(context, R.font.fa_brands);
            if (brands == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconViewFonts.brandsTypeface = brands;
            Typeface light = ErrorDialogs.loadFont(context, R.font.fa_light);
            if (light == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconViewFonts.lightTypeface = light;
            Typeface solid = ErrorDialogs.loadFont(context, R.font.fa_solid);
            if (solid == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            IconViewFonts.solidTypeface = solid;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IconView, 0, 0);
        // The size attribute is in pixels, with the default taken from ErrorDialogs.toPx(10f);
        // setIvSize uses scaled-pixel units instead.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(2, ErrorDialogs.toPx(10f)));
        setIvColor(a.getColor(0, Color.WHITE));
        setIvIcon(a.getString(1));
        a.recycle();

        setGravity(Gravity.CENTER);
        // A transparent tint list is applied to the background, in place of the blended tint the
        // badge variant uses.
        setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
    }

    public final void setIvColor(@ColorInt int color) {
        setTextColor(color);
    }

    public final void setIvColor(@NonNull String color) {
        setIvColor(Color.parseColor(color));
    }

    /***
     * Sets the icon in {@code IconView}.
     * @param icon Icon name.
     */
    public final void setIvIcon(@Nullable String icon) {
        // A null or unparseable name yields a null icon, which clears the text and leaves the
        // typeface null.
        XIcon xicon = XIcon.Companion.parse(icon);
        IconStyleType iconStyleType = xicon != null
                ? xicon.getStyle()
                : null;

        Typeface font = null;
        // Cases 1, 2 and 3 select the brands, light and solid fonts; a null style maps to -1, so
        // font stays null, as it does for any unmapped style.
        switch (iconStyleType == null ? -1 : IconViewStyleMapping.$SwitchMap$com$prilera$model$type$IconStyleType[iconStyleType.ordinal()]) {
            case 1:
                font = IconViewFonts.brandsTypeface;
                break;
            case 2:
                font = IconViewFonts.lightTypeface;
                break;
            case 3:
                font = IconViewFonts.solidTypeface;
                break;
        }
        setTypeface(font);
        setText(xicon != null ? xicon.getIcon() : null);
    }

    public final void setIvSize(float size) {
        // setTextSize(float) takes scaled-pixel units, unlike the pixel size read in the
        // constructor.
        setTextSize(size);
    }
}
