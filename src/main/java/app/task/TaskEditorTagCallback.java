/*
 * Adapts a one-argument call carrying an XTag to one of two TaskEditorFragment handlers, passing
 * along the TagSearchView given at construction: index 0 toggles the tag, any other index picks
 * it.
 */
package app.task;

import kotlin.jvm.functions.Function1;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XTag;

import app.tagpicker.TagSearchView;

/**
 * A listener for tag changes.
 */
public final class TaskEditorTagCallback implements Function1 {

    public final int index;
    public final TagSearchView model;
    public final TaskEditorFragment fragment;

    /**
     * Parameter order is model then fragment, unlike most other editor adapters, which take the
     * fragment first.
     */
    public TaskEditorTagCallback(TagSearchView model, TaskEditorFragment fragment, int index) {
        this.index = index;
        this.model = model;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0: {
                return TaskEditorFragment.onTagToggled(model, fragment, (XTag) obj);
            }
            // Every non-zero index treats the tag as picked rather than toggled.
            default: {
                return TaskEditorFragment.onTagPicked(model, fragment, (XTag) obj);
            }
        }
    }
}
