/*
 * An open FrameLayout that exposes its background color.
 */
package com.prilera.core.ui.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

open class CustomFrameLayout(context: Context, set: AttributeSet?) : FrameLayout(context, set, 0) {

    /**
     * Only a ColorDrawable background yields a color; otherwise the value is 0.
     */
    val backgroundColor: Int
        get() = (background as? ColorDrawable)?.color ?: 0
}
