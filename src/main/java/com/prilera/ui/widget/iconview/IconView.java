/*
 * Shows one icon glyph from one of three icon fonts, tinting the text and the background from a
 * single color, and can punch a dot into the top-right corner. The constructor fills static
 * typeface fields in TypefaceHolder, reads styled attributes and applies them through the setIv
 * setters, which callers can also use later. setIvIcon parses a name into a glyph and a style and
 * picks the matching typeface. onDraw draws the text first, then, when the dot flag is set, clears
 * a circle with the eraser paint and draws a smaller dot inside it.
 */
package com.prilera.ui.widget.iconview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilera.model.XIcon;
import com.prilera.model.XIconStyle;

import attrs.StyleableIds;

import io.dralatia.prilera.R;

import fonts.TypefaceHolder;

import kotlin.jvm.internal.Intrinsics;

import utils.ColorUtils;
import utils.ResourceHelper;

public final class IconView extends AppCompatTextView {

    /**
     * Set up at the end of the constructor and used only by onDraw; each read checks for null and
     * throws the uninitialized-property exception.
     */
    public Paint eraser;

    public boolean dotVisible;

    /**
     * Read from a dimension resource and only stored here with a getter and setter; no drawing in
     * this class uses it.
     */
    public float strokeWidth;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Intrinsics.checkNotNullParameter(context, "context");

        int swatchStrokeColor = ColorUtils.INSTANCE.withAlpha(getCurrentTextColor(), 0.4f);
        strokeWidth = getResources().getDimension(R.dimen.picker_swatch_stroke_width);

        // The icon fonts are loaded once and shared by all instances
        if (TypefaceHolder.brandsTypeface == null) {
            // Only brandsTypeface is tested, so the light and solid fields are taken as set
            // whenever brands is; each loadFont result must be non-null or checkNotNull throws.
            ResourceHelper resourceHelper = ResourceHelper.INSTANCE;
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            Typeface brands = resourceHelper.loadFont(context2, R.font.fa_brands);

            Intrinsics.checkNotNull(brands);
            TypefaceHolder.brandsTypeface = brands;

            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "context");
            Typeface light = resourceHelper.loadFont(context3, R.font.fa_light);

            Intrinsics.checkNotNull(light);
            TypefaceHolder.lightTypeface = light;

            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "context");
            Typeface solid = resourceHelper.loadFont(context4, R.font.fa_solid);

            Intrinsics.checkNotNull(solid);
            TypefaceHolder.solidTypeface = solid;
        }

        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, StyleableIds.IconView, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttributes(attrs, R.styleable.IconView, defStyleAttr, 0)");

        // The numbers passed to these getters are positions in the StyleableIds.IconView array,
        // not resource ids. The defaults are 10sp text, no dot, color -1 (opaque white), no icon
        // name and squircle on.
        float dimension = obtainStyledAttributes.getDimension(6, ResourceHelper.INSTANCE.sp(10.0f));
        // Unit 0 is pixels, because getDimension already returns pixels.
        setTextSize(0, dimension);
        setIvDotVisible(obtainStyledAttributes.getBoolean(3, false));
        setIvColor(obtainStyledAttributes.getColor(2, -1));
        setIvIcon(obtainStyledAttributes.getString(4));
        setIvIsSquircle(obtainStyledAttributes.getBoolean(5, true));
        obtainStyledAttributes.recycle();

        // 17 is Gravity.CENTER, the horizontal and vertical center flags combined, so the glyph
        // sits in the middle of the background shape.
        setGravity(17);
        eraser = new Paint();

        Paint paint = eraser;
        if (paint != null) {
            paint.setColor(Color.TRANSPARENT);
            Paint eraser2 = eraser;
            if (eraser2 != null) {
                eraser2.setAntiAlias(true);
                Paint eraser3 = eraser;
                if (eraser3 != null) {
                    // What the transparent circle does to the pixels under it depends on the
                    // shared xfermode, not on the color alone.
                    eraser3.setXfermode(TypefaceHolder.xfermode);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("eraser");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eraser");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("eraser");
        throw null;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        super.onDraw(canvas);

        if (dotVisible) {
            // Draws the view into its own hardware layer so the eraser's blending acts on this
            // view's pixels; the call is repeated on each draw while the dot is shown.
            setLayerType(View.LAYER_TYPE_HARDWARE, getPaint());

            // For a view 80 wide the radius is 10 and the center is (70, 10), so the cleared
            // circle touches the top and right edges and the dot has radius 7.
            float radius = getWidth() / 8.0f;
            float cx = getWidth() - radius;
            float cy = radius;

            Paint paint = eraser;
            if (paint != null) {
                // Clear a circle in the top-right corner, then draw a smaller dot inside it
                canvas.drawCircle(cx, cy, radius, paint);
                Paint paint2 = getPaint();
                ColorUtils colorUtils = ColorUtils.INSTANCE;
                // This changes the text paint's color to 80% alpha of the text color; the glyph
                // was already drawn by super.onDraw above.
                paint2.setColor(colorUtils.withAlpha(getCurrentTextColor(), 0.8f));
                canvas.drawCircle(getWidth() - radius, cy, radius * 0.7f, getPaint());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eraser");
                throw null;
            }
        }
    }

    public final void setIvColor(int color) {
        setTextColor(color);
        ColorUtils blender2 = ColorUtils.INSTANCE;
        int swatchStrokeColor = blender2.withAlpha(color, 0.4f);

        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int[] attrs = {R.attr.colorPrimary};
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs);

        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttributes(intArrayOf(attr))");

        // If the theme has no colorPrimary the default 0 is used.
        int primaryColor = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();

        int blend = blender2.blend(color, primaryColor, 0.8f);
        // The background drawable is tinted with the blend, so it changes together with the icon
        // color.
        setBackgroundTintList(ColorStateList.valueOf(blend));
    }

    public final void setIvColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as an
        // empty string.
        setIvColor(Color.parseColor(color));
    }

    public final void setIvDotVisible(boolean visible) {
        dotVisible = visible;
        invalidate();
    }

    public final void setIvIcon(String name) {
        XIcon icon = XIcon.Companion.parse(name);

        // A null parse result leaves both the typeface and the text null, which clears the icon;
        // styles other than the three listed keep the typeface null.
        XIconStyle style = icon != null ? icon.getStyle() : null;

        Typeface typeface = null;

        if (style != null) {
            switch (style) {
                case BRANDS:
                    typeface = TypefaceHolder.brandsTypeface;
                    if (typeface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brandsTypeface");
                        throw null;
                    }
                    break;
                case LIGHT:
                    typeface = TypefaceHolder.lightTypeface;
                    if (typeface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lightTypeface");
                        throw null;
                    }
                    break;
                case SOLID:
                    typeface = TypefaceHolder.solidTypeface;
                    if (typeface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("solidTypeface");
                        throw null;
                    }
                    break;
                default:
                    break;
            }
        }
        setTypeface(typeface);
        setText(icon != null ? icon.getIcon() : null);
    }

    public final void setIvIsSquircle(boolean squircle) {
        setSquircle(squircle);
        // Chooses between the rounded-square and the round background drawable; setSquircle itself
        // only redraws.
        setBackgroundResource(squircle ? R.drawable.icon_view_squircle_background : R.drawable.icon_view_circle_background);
    }

    public final void setIvSize(float size) {
        // This overload takes sp units, while the constructor sets the size in pixels.
        setTextSize(size);
    }

    public final void setSquircle(boolean squircle) {
        invalidate();
    }

    public final void setStrokeWidth(float strokeWidth) {
        // Does not call invalidate, because nothing drawn here reads this value.
        this.strokeWidth = strokeWidth;
    }
}
