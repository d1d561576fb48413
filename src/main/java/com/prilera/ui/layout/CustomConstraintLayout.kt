/*
 * ConstraintLayout that reports its solid background color as an int.
 */
package com.prilera.ui.layout

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CustomConstraintLayout(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs, 0) {

    /**
     * Yields 0 when the background is null or is not a ColorDrawable.
     */
    val backgroundColor: Int get() = (background as? ColorDrawable)?.color ?: 0

}
