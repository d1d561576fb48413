package action

import app.dialogs.OptionsDialog
import com.prilera.R
import com.prilera.core.component.content.ContentListFragment

/**
 * Confirms deleting the selected tasks, lists and headings; a message tells how many went.
 */
class DeleteConfirmListener(
    private val mode: Int,
    private val items: List<Any>,
    private val fragment: ContentListFragment,
) : (OptionsDialog) -> Unit {
    override fun invoke(dialog: OptionsDialog) {
        fragment.execute({ fragment.vm.updateItemsByType(items) }, fragment.getString(R.string.items_deleted, items.size))
        dialog.dismiss()
    }
}
