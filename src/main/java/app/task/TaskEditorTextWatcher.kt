/*
 * Copies trimmed text into the task's name when kind is 0, or into its notes for any other kind.
 * The task is marked updated only when the value differs. For notes it also shows the notes view
 * and may refresh toolbar actions.
 */
package app.task

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.prilera.R
import com.prilera.core.component.taskeditor.TaskEditorFragment

class TaskEditorTextWatcher(private val fragment: TaskEditorFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when(kind) {
            // Trimming means whitespace-only edits never change the name: "Buy " and "Buy" compare
            // equal.
            0 -> s.toString().trim().let { name ->
                if (fragment.task.name != name) {
                    fragment.task = fragment.task.copy(name = name)
                    fragment.isUpdated = true
                }
            }

            else -> {
                s.toString().trim().let { name ->
                    if (fragment.task.notes != name) {
                        fragment.task = fragment.task.copy(notes = name)
                        fragment.isUpdated = true

                        // Shown on any notes change, including clearing them.
                        fragment.binding.notes.visibility = View.VISIBLE
                    }

                    val isChecked = fragment.binding.toolbar.isActionVisible(R.id.showNotes)
                    // Refreshes when the showNotes action is visible and the notes are non-empty,
                    // or hidden and the notes are empty. For example, typing into empty notes
                    // while the action is hidden does not refresh.
                    if ((isChecked && name.isNotEmpty()) || (!isChecked && name.isEmpty())) {
                        fragment.binding.toolbar.refreshActions()
                    }
                }
            }
        }
    }
}
