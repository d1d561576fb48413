/*
 * Text view that can show its text lowercased while keeping the caller's original, so the setting
 * can be toggled without losing casing; it also adds anti-aliasing and subpixel flags to any paint
 * flags set.
 */
package io.dralatia.prilera.ui.widget.fonttextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import res.styleable.attrs.AttrStyleables;

public class FontTextView extends AppCompatTextView {
    // Text as set by the caller, before any lowercasing
    public CharSequence text;

    public boolean allLower;

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styled attributes are read only at runtime, not in layout editor previews.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.fontTextView);
            // Index 1 holds the "all lower" boolean attribute
            if (typedArray.hasValue(1)) {
                setTextAllLower(typedArray.getBoolean(1, false));
            }
            typedArray.recycle();
        }
    }

    @Override
    public void setPaintFlags(int flags) {
        super.setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        // Only the displayed copy is lowercased, e.g. "Hello" shows as "hello" while text keeps
        // "Hello"; toString drops any spans.
        super.setText(allLower && text != null ? text.toString().toLowerCase() : text, type);
    }

    public void setTextAllLower(boolean allLower) {
        this.allLower = allLower;
        // Re-applies the stored original so turning the flag off restores its casing.
        setText(text);
    }
}
