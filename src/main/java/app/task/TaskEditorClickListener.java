/*
 * Routes a view click to one of the TaskEditorFragment's static click handlers, chosen by the
 * index given at construction. One listener class serves every clickable control in the editor,
 * each instance passing the clicked view on unchanged.
 */
package app.task;

import android.view.View;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

public final class TaskEditorClickListener implements View.OnClickListener {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorClickListener(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The index is read on every click, so it decides the handler for the listener's whole
        // life.
        switch (index) {
            case 0: {
                TaskEditorFragment.onCloseClick(fragment, v);
                break;
            }
            case 1: {
                TaskEditorFragment.onTagsClick(fragment, v);
                break;
            }
            case 2: {
                TaskEditorFragment.onListHeadingClick(fragment, v);
                break;
            }
            case 3: {
                TaskEditorFragment.onDoDateClick(fragment, v);
                break;
            }
            case 4: {
                TaskEditorFragment.onRepeatClick(fragment, v);
                break;
            }
            case 5: {
                TaskEditorFragment.onAttachmentsClick(fragment, v);
                break;
            }
            case 6: {
                TaskEditorFragment.onLinkedRecurrenceClick(fragment, v);
                break;
            }
            case 7: {
                TaskEditorFragment.onClearClick(fragment, v);
                break;
            }
            case 8: {
                TaskEditorFragment.onIconClick(fragment, v);
                break;
            }
            // Index 9 and any other unlisted value reach the deadline handler, so a wrong index
            // still triggers an action instead of failing.
            default: {
                TaskEditorFragment.onDeadlineClick(fragment, v);
                break;
            }
        }
    }
}
