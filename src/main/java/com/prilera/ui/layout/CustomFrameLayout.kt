/*
 * Open FrameLayout subclass that reports its solid background color as an int.
 */
package com.prilera.ui.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

open class CustomFrameLayout(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, 0) {

    /**
     * Null or non-ColorDrawable backgrounds read as 0.
     */
    val backgroundColor: Int get() = (background as? ColorDrawable)?.color ?: 0

}
