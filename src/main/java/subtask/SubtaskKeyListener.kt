/*
 * Handles key presses in a subtask row's text field. Enter splits a non-blank subtask. Delete with
 * the cursor at the start either merges the row into the one above or removes a blank first row.
 * After a removal it refreshes the adapter, reports the new list to the editor, and posts a
 * SubtaskFocusRunnable after 100 ms with the target item and cursor offset.
 */
package subtask

import android.view.KeyEvent
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DEL
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.View
import com.prilera.ui.picker.subtaskeditor.SubtaskEditor
import com.prilera.ui.picker.subtaskeditor.SubtaskEditor.SubtaskAdapter
import com.prilera.ui.picker.subtaskeditor.SubtaskEditor.SubtaskAdapter.SubtaskViewHolder

class SubtaskKeyListener(
    private val viewHolder: SubtaskViewHolder,
    private val adapter: SubtaskAdapter,
    private val editor: SubtaskEditor,
) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // A position of -1 means the holder is not bound to an item, and only key-down events are
        // acted on.
        if (viewHolder.adapterPosition == -1 || event.action != ACTION_DOWN) return false

        when (keyCode) {
            KEYCODE_ENTER -> {
                val adapterPosition = viewHolder.adapterPosition
                val item = adapter.items[adapterPosition]
                if (!isBlank(item)) {
                    viewHolder.splitItem(adapterPosition)
                }
            }
            KEYCODE_DEL -> {
                val adapterPosition = viewHolder.adapterPosition
                // Delete at offset 0 of a non-blank first row matches neither case, so nothing is
                // removed.
                if (viewHolder.binding.text.selectionStart == 0 && (adapterPosition > 0 || isBlank(adapter.items[adapterPosition]))) {
                    editor.clearFocus()

                    // Remove this subtask and append its text to the previous one
                    var clearPosition = 0
                    val item = adapter.items[adapterPosition]
                    adapter.items.remove(item)
                    if (adapterPosition > 0 && adapter.items.isNotEmpty()) {
                        val prevItem = adapter.items[adapterPosition - 1]
                        val text = viewHolder.binding.text.text.toString()
                        // This is the old length, taken before appending, so it marks the join
                        // point: "Buy" plus "milk" gives "Buymilk" and offset 3.
                        clearPosition = prevItem.name.length
                        prevItem.name += text

                        // The previous row is looked up by its id's hash as the stable item id,
                        // and its text is updated only if that row is on screen.
                        val index = prevItem.id.hashCode().toLong()
                        val vh = editor.binding.recycler.findViewHolderForItemId(index) as SubtaskViewHolder?
                        vh?.binding?.text?.setText(prevItem.name)
                    }

                    adapter.notifyDataSetChanged()
                    editor.notifySubtasksChanged(adapter.items)

                    // Removing index adapterPosition leaves earlier indices unchanged, so
                    // adapterPosition - 1 still points at the row that received the text.
                    if (adapterPosition == 0) {
                        if (adapter.items.isNotEmpty()) {
                            val firstItem = adapter.items[0]
                            editor.postDelayed(SubtaskFocusRunnable(editor, firstItem, 0), 100)
                        }
                    }
                    else {
                        val prevItem = adapter.items[adapterPosition - 1]
                        editor.postDelayed(SubtaskFocusRunnable(editor, prevItem, clearPosition), 100)
                    }
                }
            }
        }
        // Always false, so the key is never consumed and the view's default handling still runs.
        return false
    }
}
