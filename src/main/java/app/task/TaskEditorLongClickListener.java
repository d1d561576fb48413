/*
 * Routes a long click to one of the TaskEditorFragment's static long-click handlers by index,
 * returning the handler's result as whether the long click was consumed.
 */
package app.task;

import android.view.View;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

public final class TaskEditorLongClickListener implements View.OnLongClickListener {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorLongClickListener(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The index fixed at construction picks the handler for every long click.
        switch (index) {
            case 0: {
                return TaskEditorFragment.onListLongClick(fragment, v);
            }
            case 1: {
                return TaskEditorFragment.onDoDateLongClick(fragment, v);
            }
            case 2: {
                return TaskEditorFragment.onRepeatLongClick(fragment, v);
            }
            case 3: {
                return TaskEditorFragment.onIconLongClick(fragment, v);
            }
            // Index 4 and any other unlisted value go to the deadline handler.
            default: {
                return TaskEditorFragment.onDeadlineLongClick(fragment, v);
            }
        }
    }
}
