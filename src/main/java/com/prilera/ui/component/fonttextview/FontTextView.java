/*
 * A text view that can show its text in lower case while keeping the text the caller set. Every
 * text assignment runs through the overridden setText, which saves the raw text and lowers a copy
 * only when the flag is on. Changing the flag replays that saved text.
 */
package com.prilera.ui.component.fonttextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import styleable.StyleableAttrs;

public final class FontTextView extends AppCompatTextView {
    /**
     * When true, setText lowers the text with the default locale before it is displayed.
     */
    public boolean allLower;
    /**
     * The last text passed to setText, before any lowering, so the flag can be turned off again
     * without losing the original case.
     */
    public CharSequence originalText;

    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FontTextView);
        // The flag changes only when the attribute is present; otherwise it keeps its default of
        // false.
        if (a.hasValue(1)) {
            setTextAllLower(a.getBoolean(1, false));
        }
        a.recycle();
    }

    @Override
    public void setPaintFlags(int flags) {
        // Anti-aliasing and subpixel text are ORed in, so no caller can clear them.
        flags |= Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG;
        super.setPaintFlags(flags);
    }

    @Override
    public final void setText(final CharSequence text, final TextView.BufferType type) {
        originalText = text;
        CharSequence newText = allLower && text != null
                ? text.toString().toLowerCase(Locale.getDefault())
                : text;
        super.setText(newText, type);
    }

    /***
     * Sets if the text should be drawn using only lower case.
     * @param allLower If lower case should be used.
     */
    public final void setTextAllLower(boolean allLower) {
        this.allLower = allLower;
        setText(originalText);
    }
}
