/*
 * A ConstraintLayout that can report its background as a color int when that background is a plain
 * ColorDrawable. Any other background gives transparent.
 */
package com.prilera.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CustomConstraintLayout extends ConstraintLayout {
    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final int getBackgroundColor() {
        Drawable background = getBackground();
        // instanceof is false for null, so a missing background also takes the null path.
        // Gradients, images and other drawables do too. All of these return Color.TRANSPARENT (0)
        // instead of throwing.
        ColorDrawable cd = background instanceof ColorDrawable ? (ColorDrawable) background : null;
        return cd != null ? cd.getColor() : Color.TRANSPARENT;
    }
}
