package action

import app.agenda.items.XListItem
import app.dialogs.OptionsDialog
import com.prilera.R
import com.prilera.core.component.content.ClearListsJob
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.content.ContentSupplier
import databinding.LogListDialogBinding

/**
 * Confirms completing one list that still has pending tasks. The dialog's first option decides
 * whether its pending tasks are completed with it.
 */
class CompleteListListener(
    private val dialogBinding: LogListDialogBinding,
    private val fragment: ContentListFragment,
    private val item: XListItem,
    private val mode: Int,
) : (OptionsDialog) -> Unit {
    override fun invoke(dialog: OptionsDialog) {
        val includeTasks = dialogBinding.firstOption.isChecked
        fragment.execute(
            ClearListsJob(fragment, arrayListOf(item.list), includeTasks)::updateLists,
            fragment.resources.getQuantityString(R.plurals.lists_completed_count, 1, 1),
            fragment.getString(R.string.undo_action),
            ContentSupplier(fragment, 17)
        )
        dialog.dismiss()
    }
}
