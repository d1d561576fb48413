/*
 * Shows text with anti-aliased, subpixel rendering forced on, and can display it lowercased in the
 * default locale. setText keeps the unchanged text in originalText before any lowering, and
 * changing textAllLower feeds that stored text back through setText, so casing can be switched
 * either way.
 */
package com.prilera.core.ui.component.fonttextview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.prilera.R
import java.util.Locale

class FontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Each assignment calls setText again with originalText, so the new casing shows at once.
     */
    var textAllLower: Boolean = false
        set(value) {
            field = value
            text = originalText
        }
    private var originalText: CharSequence? = null

    init {
        // Styled attributes are read only outside the layout editor's preview.
        if (!isInEditMode) {
            context.obtainStyledAttributes(attrs, R.styleable.FontTextView).apply {
                if (hasValue(R.styleable.FontTextView_ft_textAllLower)) {
                    textAllLower = getBoolean(
                        R.styleable.FontTextView_ft_textAllLower,
                        false
                    )
                }
                recycle()
            }
        }
    }

    override fun setPaintFlags(flags: Int) {
        // Whatever flags a caller passes, anti-aliasing and subpixel text positioning stay on.
        super.setPaintFlags(flags or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // Stored before lowering so that turning textAllLower off can restore the original casing.
        originalText = text
        super.setText(if (textAllLower) text?.toString()?.lowercase(Locale.getDefault()) else text, type)
    }
}
