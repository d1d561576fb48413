package com.prilera.core.ui.component.fab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The screens' floating action button. [hide] can skip the animation, for when the button must be
 * gone at once.
 */
class Fab(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    /** Hides the button, with the shrink animation only when [animate] is true. */
    fun hide(animate: Boolean) {
        if (animate) {
            hide()
        } else {
            visibility = GONE
        }
    }
}
