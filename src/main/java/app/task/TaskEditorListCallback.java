/*
 * Adapts a one-argument function call to one of two TaskEditorFragment handlers, passing along a
 * SearchView: one takes a list and heading pair, the other a chosen list.
 */
package app.task;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;

import app.search.SearchView;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XList;

public final class TaskEditorListCallback implements Function1 {

    public final TaskEditorFragment fragment;
    public final SearchView model;

    public final int index;

    /**
     * The two constructors differ only in parameter order: model first gives index 0, fragment
     * first gives index 1.
     */
    public TaskEditorListCallback(SearchView model, TaskEditorFragment fragment) {
        this.index = 0;
        this.model = model;
        this.fragment = fragment;
    }

    public TaskEditorListCallback(TaskEditorFragment fragment, SearchView model) {
        index = 1;
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0: {
                // The argument must be a Pair here, while index 1 expects an XList.
                return TaskEditorFragment.onListHeadingChosen(model, fragment, (Pair) obj);
            }
            default: {
                return TaskEditorFragment.onListSelected(fragment, model, (XList) obj);
            }
        }
    }
}
