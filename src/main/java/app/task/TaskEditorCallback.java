/*
 * Adapts a one-argument function call to one of the TaskEditorFragment's static handlers, chosen
 * by the index fixed at construction. The argument is cast to the type that handler expects and
 * its return value is passed back.
 */
package app.task;

import android.view.Menu;

import kotlin.jvm.functions.Function1;

import app.dialogs.OptionsDialog;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XTag;

import java.util.List;

public final class TaskEditorCallback implements Function1 {

    public final int index;
    public final TaskEditorFragment fragment;

    public TaskEditorCallback(TaskEditorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument's runtime type must match the chosen case, otherwise the cast throws
        // ClassCastException.
        switch (index) {
            case 0: {
                return TaskEditorFragment.confirmTagDelete(fragment, (XTag) obj);
            }
            case 1: {
                return TaskEditorFragment.onTagSearchChanged(fragment, (String) obj);
            }
            case 2: {
                return TaskEditorFragment.onMenuPrepared(fragment, (Menu) obj);
            }
            case 3: {
                return TaskEditorFragment.onSubtasksChanged(fragment, (List) obj);
            }
            case 4: {
                return TaskEditorFragment.onDiscardConfirmed(fragment, (OptionsDialog) obj);
            }
            // Any index outside 0 to 4 lands here, so a mistyped index silently routes to the list
            // heading search.
            default: {
                return TaskEditorFragment.onListHeadingSearch(fragment, (String) obj);
            }
        }
    }
}
