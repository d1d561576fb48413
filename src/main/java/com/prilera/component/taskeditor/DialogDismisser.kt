/*
 * Function object that dismisses whichever DialogFragment it is invoked with.
 */
package com.prilera.component.taskeditor

import androidx.fragment.app.DialogFragment

public object DialogDismisser : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
