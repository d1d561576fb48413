package com.prilera.component.dashboard

import app.converters.ListItem
import app.ui.dialogs.Dialogs.ConfirmDialog
import com.prilera.model.XList
import io.dralatia.prilera.R
import app.auth2.CompleteCancelBinding
import com.google.android.material.radiobutton.MaterialRadioButton

internal class CancelListsConfirmAction(
    private val binding: CompleteCancelBinding,
    private val fragment: DashboardFragment,
    private val items: Map<Long, ListItem>,
    private val lists: List<XList>,
) : Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog) {
        // The checked state of the 'all' option becomes completeLists for the cancel coroutine.
        val completeLists = (binding.optionAll as MaterialRadioButton).isChecked

        // The message count comes from the selected items map, not from lists.size.
        fragment.execute(
            CancelListsCoroutine(fragment, lists, completeLists),
            fragment.resources.getQuantityString(
                R.plurals.x_lists_canceled,
                items.size,
                items.size
            ),
            fragment.getString(R.string.show),
            ShowLogbookAction(fragment)
        )

        dialog.dismiss()
    }
}
