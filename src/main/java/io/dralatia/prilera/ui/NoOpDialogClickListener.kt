/*
 * A singleton listener that ignores every dialog button click.
 */
package io.dralatia.prilera.ui

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {

  }
}
