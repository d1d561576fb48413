/*
 * Back-press handler, enabled from creation, for the task editor.
 */
package app.task

import androidx.activity.OnBackPressedCallback

import com.prilera.core.component.taskeditor.TaskEditorFragment

class TaskEditorBackCallback(private val fragment: TaskEditorFragment) : OnBackPressedCallback(true) {

    // Closes a visible showcase first, otherwise discards the edit
    override fun handleOnBackPressed() {
        if (fragment.showcase.secondary?.isShown() == true) {
            // Returning here keeps the edit open until a later back press.
            fragment.showcase.secondary?.dismiss(false)
            return
        }
        fragment.discard()
    }
}
