/*
 * Dialog callback keyed by an action code. Codes 0, 1, 3 and any other value clear the fragment's
 * selection, code 2 reports a logout, and every branch dismisses the dialog last.
 */
package com.prilera.core.component.content

import app.dialogs.OptionsDialog
import com.prilera.R
import event.LogoutEvent
import utils.ToastUtils as Toasts

/** Dialog button action selected by [action]; always dismisses the dialog. */
class ContentDialogAction(
    private val fragment: ContentListFragment,
    private val action: Int
) : (OptionsDialog) -> Unit {

    override fun invoke(dialog: OptionsDialog) {
        when (action) {
            0 -> {
                fragment.vm.clearSelection()
                dialog.dismiss()
            }
            1 -> {
                fragment.vm.clearSelection()
                dialog.dismiss()
            }
            2 -> {
                Toasts.show(fragment.context, R.string.logged_out)
                // This is the branch that the logout confirmation in ContentPopupClickListener
                // wires to its negative button: a toast first, then a LogoutEvent through
                // fragment.events.
                fragment.events.post(LogoutEvent())
                dialog.dismiss()
            }
            3 -> {
                fragment.vm.clearSelection()
                dialog.dismiss()
            }
            else -> {
                fragment.vm.clearSelection()
                dialog.dismiss()
            }
        }
    }
}
