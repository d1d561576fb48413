/*
 * Serves as both an activity result callback and a change callback for the TaskEditorFragment:
 * results are routed by index to the document, camera or permissions handler, while change notices
 * always go to the tags handler.
 */
package app.task;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import ui.input.Callback;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

import java.util.Map;

public final class TaskEditorResultCallback implements ActivityResultCallback, Callback {

    public final TaskEditorFragment fragment;
    public final int index;

    public TaskEditorResultCallback(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // The index is not consulted here, so every instance reports tag changes.
        TaskEditorFragment.onTagsChanged(fragment);
    }

    @Override
    public void onActivityResult(Object result) {
        // Each index expects its own result type: a Uri, a Boolean, then a Map.
        switch (index) {
            case 0: {
                TaskEditorFragment.onDocumentPicked(fragment, (Uri) result);
                break;
            }
            case 1: {
                TaskEditorFragment.onCameraResult(fragment, (Boolean) result);
                break;
            }
            // Any index other than 0 and 1 treats the result as a permissions Map.
            default: {
                TaskEditorFragment.onPermissionsResult(fragment, (Map) result);
                break;
            }
        }
    }
}
