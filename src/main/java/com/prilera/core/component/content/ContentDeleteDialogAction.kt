/*
 * Turns a delete confirmation into an undoable list job. It reads the dialog's first checkbox and
 * builds a ClearListsJob over a copy of the chosen lists. It then passes one of the job's methods,
 * a counted message, the undo label and a ContentSupplier to the fragment's execute, and dismisses
 * the dialog. Action 0 runs updateLists with the completed message; any other value runs
 * updateItemsByType with the canceled message.
 */
package com.prilera.core.component.content

import com.prilera.R
import com.prilera.model.XList
import databinding.LogListDialogBinding
import app.dialogs.OptionsDialog

/** Confirms the delete dialog and runs the undoable job selected by [action]. */
class ContentDeleteDialogAction(
    private val checkBox: LogListDialogBinding,
    private val fragment: ContentListFragment,
    private val items: List<XList>,
    private val action: Int
) : (OptionsDialog) -> Unit {

    override fun invoke(dialog: OptionsDialog) {
        when (action) {
            0 -> {
                // The checkbox is read when the user confirms, so its state at that moment decides
                // whether the logbook is deleted as well.
                val deleteLogbook = checkBox.firstOption.isChecked
                val items = items
                // items.size is passed twice, once to pick the plural form and once as the format
                // argument, so 3 lists give the plural form filled with 3. The supplier with code
                // 19 (and 20 below) switches the view to LOGBOOK when called.
                fragment.execute(
                    ClearListsJob(fragment, ArrayList(items), deleteLogbook)::updateLists,
                    fragment.resources.getQuantityString(R.plurals.lists_completed_count, items.size, items.size),
                    fragment.getString(R.string.undo_action),
                    ContentSupplier(fragment, 19)
                )
                dialog.dismiss()
            }
            else -> {
                val deleteLogbook = checkBox.firstOption.isChecked
                val items = items
                fragment.execute(
                    ClearListsJob(fragment, ArrayList(items), deleteLogbook)::updateItemsByType,
                    fragment.resources.getQuantityString(R.plurals.lists_canceled, items.size, items.size),
                    fragment.getString(R.string.undo_action),
                    ContentSupplier(fragment, 20)
                )
                dialog.dismiss()
            }
        }
    }
}
