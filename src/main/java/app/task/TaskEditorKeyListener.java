/*
 * Routes a key event to either the tags or the notes key handler of the TaskEditorFragment, chosen
 * by index, and returns whether the handler consumed the event.
 */
package app.task;

import android.view.KeyEvent;
import android.view.View;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

public final class TaskEditorKeyListener implements View.OnKeyListener {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorKeyListener(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (index) {
            case 0: {
                return TaskEditorFragment.onTagsKey(fragment, view, keyCode, keyEvent);
            }
            // Any index other than 0 is treated as the notes field.
            default: {
                return TaskEditorFragment.onNotesKey(fragment, view, keyCode, keyEvent);
            }
        }
    }
}
