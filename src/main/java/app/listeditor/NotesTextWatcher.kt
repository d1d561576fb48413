/*
 * Copies edits from the editor's text fields into the fragment's list: index 0 writes the name,
 * and any other index writes the notes. Text is trimmed first, and only a real change replaces the
 * list and sets isUpdated.
 */
package app.listeditor

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilera.R
import com.prilera.core.component.listeditor.ListEditorFragment

class NotesTextWatcher(private val fragment: ListEditorFragment, private val index: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (index == 0) {
            val text = s.toString().trim()
            // Trimming means typing a trailing space onto "abc" gives "abc" again, so the list is
            // not marked as updated.
            if (fragment.list.name != text) {
                fragment.list = fragment.list.copy(name = text)
                fragment.isUpdated = true
            }
        } else {
            val text = s.toString().trim()
            if (fragment.list.notes != text) {
                fragment.list = fragment.list.copy(notes = text)
                fragment.isUpdated = true
                // The notes view is shown after every notes change, even one that clears the text.
                fragment.binding.notes.setVisibility(View.VISIBLE)
            }

            val hasItem = fragment.binding.vActions.isActionVisible(R.id.edit_structure)
            // Actions refresh when the edit_structure action is showing and the notes are
            // non-empty, or when it is hidden and the notes are empty; in the other two cases
            // nothing is refreshed.
            if (hasItem && text.length > 0 || !hasItem && text.length == 0) {
                fragment.binding.vActions.refreshActions()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
