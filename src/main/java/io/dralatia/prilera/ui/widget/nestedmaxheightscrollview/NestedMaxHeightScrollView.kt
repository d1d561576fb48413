/*
 * Caps the scroll view's height at a size read from its layout attributes.
 */
package io.dralatia.prilera.ui.widget.nestedmaxheightscrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.widget.NestedScrollView

import app.shared.core.AttrStyleables

class NestedMaxHeightScrollView(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs, 0) {
  private var maxHeight = 0
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The parent's height spec is replaced, not combined, so the child is always measured as
    // AT_MOST maxHeight.
    val adjusted = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
    super.onMeasure(widthMeasureSpec, adjusted)
  }

  init {
    // In edit mode or without attributes, maxHeight keeps its initial 0.
    if (!isInEditMode && attrs != null) {
      val array = context.obtainStyledAttributes(attrs, AttrStyleables.nestedMaxHeightScrollView, 0, 0)
      // Index 0 holds the max height attribute
      maxHeight = array.getDimensionPixelSize(0, 200)
      array.recycle()
    }
  }
}
