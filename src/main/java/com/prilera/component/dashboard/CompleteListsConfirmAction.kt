package com.prilera.component.dashboard

import app.converters.ListItem
import app.ui.dialogs.Dialogs.ConfirmDialog
import com.prilera.model.XList
import io.dralatia.prilera.R
import app.auth2.CompleteCancelBinding
import com.google.android.material.radiobutton.MaterialRadioButton

internal class CompleteListsConfirmAction(
    private val binding: CompleteCancelBinding,
    private val fragment: DashboardFragment,
    private val items: Map<Long, ListItem>,
    private val lists: List<XList>,
) : Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog) {
        // The checked state of the 'all' option is passed on as completeLists.
        val completeLists = (binding.optionAll as MaterialRadioButton).isChecked

        // The message count uses items.size, so it reflects the selection rather than lists.
        fragment.execute(
            { completeLists(lists, fragment, completeLists) },
            fragment.resources.getQuantityString(
                R.plurals.x_lists_completed,
                items.size,
                items.size
            ),
            fragment.getString(R.string.show),
            ShowLogbookAction2(fragment)
        )

        dialog.dismiss()
    }
}
