/*
 * Reacts to edits in a text field on behalf of the screen selected by kind, with target cast to
 * the matching type. Before a change, kinds 2, 3, 5 and 6 clear a header title, and kinds 4 and 5
 * replace createNewItem with a copy whose list has a fresh random color. After a change, kinds 0
 * and 1 store the trimmed text as a name and set isUpdated, kinds 2 and 4 start a view model
 * search, and kinds 3, 5 and 6 call an optional listener. Any other kind treats target as a
 * channel and offers it the text.
 */
package app.ui.listeners2

import android.text.Editable
import android.text.TextWatcher
import app.agenda.items.XListItem
import app.datetime.ColorUtils
import app.search.SearchView
import com.prilera.core.component.groupeditor.GroupEditorFragment
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import grouppicker.GroupPickerView
import kotlinx.coroutines.channels.SendChannel
import app.tagpicker.TagSearchView

/**
 * A target whose type does not match its kind throws ClassCastException on the first edit.
 */
class FieldTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            // Kinds 0, 1 and any value above 6 do nothing before a change.
            0, 1 -> {}
            2 -> {
                val f = target as GroupPickerFragment
                // Runs before every change, deletions included, so the title is cleared on each
                // keystroke.
                f.binding!!.header.title.setText(null as String?)
            }
            3 -> {
                val v = target as GroupPickerView
                v.binding.header.title.setText(null as String?)
            }
            4 -> {
                val f = target as ListHeadingPickerFragment
                // A new color is drawn per change; typing three characters draws three colors and
                // keeps only the last.
                f.createNewItem = XListItem(
                    f.createNewItem.list.copy(color = ColorUtils.randomColorName(f.resources))
                )
            }
            5 -> {
                val v = target as SearchView
                v.binding.header.title.setText(null as String?)
                v.createNewItem = XListItem(
                    v.createNewItem.list.copy(color = ColorUtils.randomColorName(v.resources))
                )
            }
            6 -> {
                val v = target as TagSearchView
                v.binding.header.title.setText(null as String?)
            }
        }
    }

    /**
     * No work happens between the before and after callbacks.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Kinds outside 0 to 6 hand the text to a channel through trySend, which never suspends; a
        // null Editable is sent as an empty string.
        when (kind) {
            0 -> {
                // Any?.toString() turns a null Editable into the text "null"; trimming makes "
                // Home " become "Home".
                val text = editable.toString().trim()
                val f = target as GroupEditorFragment
                // Comparing trimmed text means adding only surrounding spaces, such as "Home" to
                // "Home ", leaves isUpdated unchanged.
                if (f.group.name != text) {
                    f.group = f.group.copy(name = text)
                    f.isUpdated = true
                }
            }
            1 -> {
                val text = editable.toString().trim()
                val f = target as HeadingEditorFragment
                if (f.heading.name != text) {
                    f.heading = f.heading.copy(name = text)
                    f.isUpdated = true
                }
            }
            2 -> {
                val f = target as GroupPickerFragment
                // A null Editable is passed on as null here, while kinds 3, 5 and 6 pass the text
                // "null".
                f.viewModel.search(editable?.toString())
            }
            3 -> {
                val v = target as GroupPickerView
                // Nothing happens when onSearchChangedListener is null.
                v.onSearchChangedListener?.invoke(editable.toString())
            }
            4 -> {
                val f = target as ListHeadingPickerFragment
                f.viewModel.search(editable?.toString())
            }
            5 -> {
                val v = target as SearchView
                v.onSearchChangedListener?.invoke(editable.toString())
            }
            6 -> {
                val v = target as TagSearchView
                v.onSearchChangedListener?.invoke(editable.toString())
            }
            else -> (target as SendChannel<CharSequence?>).trySend(editable?.toString() ?: "")
        }
    }
}
