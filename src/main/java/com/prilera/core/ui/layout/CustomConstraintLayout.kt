/*
 * A ConstraintLayout that exposes its background color.
 */
package com.prilera.core.ui.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class CustomConstraintLayout(context: Context, set: AttributeSet?) : ConstraintLayout(context, set, 0) {

    /**
     * Reads a ColorDrawable background's color; any other drawable, or no background, gives 0.
     */
    val backgroundColor: Int
        get() = (background as? ColorDrawable)?.color ?: 0
}
