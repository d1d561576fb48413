/*
 * Reacts to layout changes in one of two ways, chosen by kind. With kind 0 the target is an
 * AnchoredPopup, and the listener positions the popup's content next to the anchor by setting its
 * margins. Any other kind treats the target as a CarouselLayoutManager and posts a
 * MetadataUpdateTask when the view's bounds change.
 */
package app.ui.anchor

import com.prilera.R
import android.view.View
import android.widget.FrameLayout
import app.dispatch.MetadataUpdateTask
import com.google.android.material.carousel.CarouselLayoutManager

@Suppress("RedundantVisibilityModifier")
class AnchorLayoutListener(
    private val target: Any,
    private val kind: Int,
) : View.OnLayoutChangeListener {

    @Suppress("ReplacePutWithAssignment")
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {

        when (kind) {

            0 -> {

                val popup = target as AnchoredPopup

                // Throws unless setContentView and show have set content and anchor.
                val content = popup.content ?: throw IllegalArgumentException("Content view cannot be null")

                val anchor = popup.anchor ?: throw IllegalArgumentException("Anchor view cannot be null")

                val smallMargin =
                    popup.context.resources.getDimensionPixelSize(R.dimen.margin_small)
                val defaultElevation = popup.context.resources.getDimension(R.dimen.default_elevation)

                val loc = intArrayOf(0, 0)
                anchor.getLocationOnScreen(loc)
                val p = content.layoutParams as FrameLayout.LayoutParams

                var newLeft = loc[0] + anchor.width / 2 - content.width / 2
                if (newLeft <= smallMargin)
                    newLeft = smallMargin

                if (newLeft + content.width > popup.width)
                    // The elevation is a Float, so toInt truncates the result.
                    newLeft = (popup.width - content.width - defaultElevation).toInt()

                // This check runs again because content wider than the popup makes the right-edge
                // shift negative, and then the left margin wins.
                if (newLeft <= smallMargin)
                    newLeft = smallMargin

                // When anchorBelow is set, the content's top meets the anchor's bottom; otherwise
                // the content's bottom meets the anchor's top. Either way the top is clamped to at
                // least smallMargin.
                var newTop = if (popup.anchorBelow)
                    loc[1] + anchor.height
                else
                    loc[1] - content.height

                if (newTop <= smallMargin)
                    newTop = smallMargin


                // Set only when moved: setting the params asks for another layout, which calls
                // this listener again.
                if (p.leftMargin != newLeft || p.topMargin != newTop) {
                    p.setMargins(newLeft, newTop, smallMargin, smallMargin)
                    content.layoutParams = p
                }
            }

            else -> {

                val layoutManager = target as CarouselLayoutManager

                // post defers the task until after the current layout pass, and it runs only when
                // the bounds actually changed.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    v.post(MetadataUpdateTask(layoutManager, 14))
                }
            }
        }
    }
}
