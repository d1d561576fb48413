/*
 * Frame layout that clears its own padding whenever window insets arrive and returns the insets
 * with the system window part consumed.
 */
package io.dralatia.prilera.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

class NoWindowInsetsFrameLayout(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

  override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
    setPadding(0, 0, 0, 0)
    return insets.consumeSystemWindowInsets()
  }
}
