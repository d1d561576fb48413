/*
 * Handles taps in the tag picker list: kind 0 is the row itself and any other kind is the row's
 * action button. It reads the row's adapter position, looks up the TagItem there in the picker
 * adapter and passes its tag to a callback on TagSearchView. A tap on the create-new row instead
 * builds a new tag from the current query.
 */
package app.tagpicker

import androidx.recyclerview.widget.RecyclerView
import app.picker.adapter.PickerAdapter

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.agenda.items.TagItem

import android.view.View

import com.prilera.model.XTag

class TagClickListener(
    private val holder: TagViewHolder,
    private val adapter: PickerAdapter,
    private val view: TagSearchView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val binding = holder
                val positionHolder: ViewHolder = binding
                // NO_POSITION means the holder has no position, and indexing items with it would throw.
                if (positionHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    return
                }
                val item = adapter.items.get(binding.bindingAdapterPosition) as TagItem
                val searchView = view
                // createNewItem is a sentinel row, so equality here means the user chose to create
                // a tag rather than pick one.
                if (item != searchView.createNewItem) {
                    val onItemSelected = searchView.onItemSelected
                    if (onItemSelected != null) {
                        onItemSelected.invoke(item.tag)
                    }
                } else {
                    val onNewTagCreated = searchView.onNewTagCreated
                    if (onNewTagCreated != null) {
                        val normalizeTagName = TagText.normalizeTagName(
                            searchView.getCurrentQuery()!!
                        )
                        // The new tag has an empty id and the normalized query as its name; for
                        // example, the query "Home Office" gives "home_office".
                        val tag = XTag("", normalizeTagName)
                        onNewTagCreated.invoke(tag)
                    }
                }
                return
            }
            else -> {}
        }
        // Kinds other than 0 reach this point and report through onItemClicked, after the same
        // no-position guard.
        val positionHolder2: ViewHolder = holder
        if (positionHolder2.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        val item2 = adapter.items.get(positionHolder2.bindingAdapterPosition) as TagItem
        val onItemClicked = view.onItemClicked
        if (onItemClicked != null) {
            onItemClicked.invoke(item2.tag)
        }
    }
}
