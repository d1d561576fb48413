/*
 * A FrameLayout that can report its background as a color int when that background is a plain
 * ColorDrawable. Any other background gives transparent.
 */
package com.prilera.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final int getBackgroundColor() {
        Drawable background = getBackground();
        // A null background fails instanceof, as does any drawable that is not a ColorDrawable,
        // and both return Color.TRANSPARENT (0).
        ColorDrawable cd = background instanceof ColorDrawable ? (ColorDrawable) background : null;
        return cd != null ? cd.getColor() : Color.TRANSPARENT;
    }
}
