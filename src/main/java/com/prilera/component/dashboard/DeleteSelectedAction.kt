package com.prilera.component.dashboard

import app.converters.GroupItem
import app.converters.ListItem
import app.converters.XListItem
import app.ui.dialogs.Dialogs.ConfirmDialog
import io.dralatia.prilera.R

internal class DeleteSelectedAction(
    private val items: Map<Long, ListItem>,
    private val fragment: DashboardFragment,
) : Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog) {
        // One selection gets a group- or list-specific message; zero or several use the count
        // message.
        if (items.size == 1) {
            val item = items.values.single()
            // Any other single item type throws here, before the dialog is dismissed.
            when (item) {
                is GroupItem -> {
                    fragment.execute(
                        DeleteGroupContinuation(fragment, item),
                        fragment.getString(R.string.group_deleted),
                    )
                }
                is XListItem -> {
                    fragment.execute(
                        DeleteListContinuation(fragment, item),
                        fragment.getString(R.string.list_deleted),
                    )
                }
                else -> throw IllegalArgumentException("Invalid selected type -> $item")
            }
        } else {
            fragment.execute(
                DeleteItemsContinuation(fragment, items),
                fragment.getString(R.string.x_items_deleted, items.size),
            )
        }
        // Skipped when the throw above fires, so the dialog then stays open.
        dialog.dismiss()
    }
}
