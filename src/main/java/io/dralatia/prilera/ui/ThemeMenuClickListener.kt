/*
 * Handles clicks in a theme popup. Kind 0 passes the dark pair of opaque and translucent styles to
 * ListFragment.setTheme, kind 1 passes the light pair, and kind 2 dismisses the popup. owner is
 * typed Any, so it must be a ListFragment.MenuButtonListener for kinds 0 and 1 and a PopupWindow
 * for kind 2, or the cast throws ClassCastException.
 */
package io.dralatia.prilera.ui

import android.view.View
import android.widget.PopupWindow
import io.dralatia.prilera.R

class ThemeMenuClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> (owner as ListFragment.MenuButtonListener).listFragment.setTheme(
        R.style.Theme_Prilera_Dark,
        R.style.Theme_Prilera_Dark_Translucent
      )
      1 -> (owner as ListFragment.MenuButtonListener).listFragment.setTheme(
        R.style.Theme_Prilera_Light,
        R.style.Theme_Prilera_Light_Translucent
      )
      2 -> (owner as PopupWindow).dismiss()
    }
  }
}
