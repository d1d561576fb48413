/*
 * Wraps an editor fragment as a zero-argument function, so callers can take it through the () ->
 * TaskEditorFragment type. Invoking it returns the stored instance, not a new one.
 */
package app.task

import com.prilera.core.component.taskeditor.TaskEditorFragment

class TaskEditorFragmentProvider(
    val fragment: TaskEditorFragment,
    val id: Int,
) : () -> TaskEditorFragment {

    // Every variant hands back the editor fragment itself
    override fun invoke(): TaskEditorFragment = when (id) {
        0 -> fragment
        1 -> fragment
        2 -> fragment
        3 -> fragment
        4 -> fragment
        else -> fragment
    }
}
