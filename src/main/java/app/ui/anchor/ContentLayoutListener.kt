package app.ui.anchor

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs once, at the first layout after the popup is shown: the content, added hidden, is shown
 * with the popup's enter animation.
 */
class ContentLayoutListener(
    private val popup: AnchoredPopup,
    private val content: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        popup.viewTreeObserver.removeOnGlobalLayoutListener(this)
        content.visibility = View.VISIBLE
        content.startAnimation(popup.currentEnter)
    }
}
