/*
 * Dismisses the snackbar on tap and then runs the event's button listener, if one is set.
 */
package io.dralatia.prilera.ui

import android.view.View
import app.core.modules.events.NotificationEvent
import com.google.android.material.snackbar.Snackbar

class SnackbarActionListener(private val snackbar: Snackbar,
                             private val event: NotificationEvent) : View.OnClickListener {
  override fun onClick(v: View) {
    snackbar.dismiss()
    event.buttonListener?.invoke()
  }
}
