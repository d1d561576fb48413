package app.ui.repeat

import android.view.View
import android.widget.AdapterView
import o.w0

/**
 * The other kind of RepeatSpinnerListener: AppCompat's list popup item-selected listener (o.w0 is
 * its ListPopupWindow, c its drop-down list), merged into that class. Nothing builds that kind and
 * the members it reads are not public, so it is kept here, out of the build, as the first commit
 * wrote it.
 */
internal class RepeatSpinnerListenerLibrary(private val target: Any) {

  private fun onTargetItem(parent: AdapterView<*>?,
                           view: View?,
                           position: Int,
                           id: Long) {
    // -1 is AdapterView.INVALID_POSITION. Nothing happens in that case.
    if (position != -1) {
      (target as w0).c?.setListSelectionHidden(false)
    }
  }
}
