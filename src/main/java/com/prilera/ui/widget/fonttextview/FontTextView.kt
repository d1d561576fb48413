/*
 * Text view that can show its text in lowercase while keeping the text exactly as it was set, and
 * that always draws with anti-aliasing and subpixel text. The flag comes from the FontTextView
 * styled attribute in XML or from setTextAllLower, which reapplies the kept text so the change
 * shows at once.
 */
package com.prilera.ui.widget.fonttextview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import io.dralatia.prilera.R
import java.util.Locale

class FontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private lateinit var originalText: CharSequence
    private var allLower = false

    init {
        // The styled attribute is skipped in the layout editor preview.
        if (!isInEditMode) {
            context.obtainStyledAttributes(attrs, R.styleable.FontTextView).apply {
                // index 1 holds the all-lowercase flag
                if (hasValue(1)) {
                    setTextAllLower(
                        getBoolean(
                            1,
                            false
                        )
                    )
                }
                recycle()
            }
        }
    }

    override fun setPaintFlags(paintFlags: Int) {
        // These flags are added on every call, so callers cannot clear them.
        super.setPaintFlags(paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // Keeps the unchanged text, with null stored as empty, so turning the flag off later
        // restores the original casing.
        originalText = text ?: ""
        super.setText(
            when {
                // With Locale.ROOT the result does not depend on the device language. For example,
                // "Hello World" is shown as "hello world".
                allLower -> text?.toString()?.lowercase(Locale.ROOT)
                else -> text
            }, type
        )
    }

    fun setTextAllLower(b: Boolean) {
        allLower = b
        text = originalText
    }
}
