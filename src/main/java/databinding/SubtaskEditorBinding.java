/*
 * Wraps the subtask editor layout, exposing its LinearLayout root and the RecyclerView that lists
 * subtasks. inflate builds the views and passes them to bind, which requires the subtasks id and
 * throws naming it when absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/subtask_editor.xml: the list of subtasks.
 */
public final class SubtaskEditorBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView subtasks;

    /**
     * Only references are stored; no adapter is attached to the RecyclerView here, so the caller
     * supplies one.
     */
    public SubtaskEditorBinding(LinearLayout root, RecyclerView subtasks) {
        this.root = root;
        this.subtasks = subtasks;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SubtaskEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SubtaskEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.subtask_editor, parent, false);
        // addView appends the inflated view as the parent's last child.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static SubtaskEditorBinding bind(View view) {
        int id;
        id = R.id.subtasks;
        RecyclerView subtasks = ViewBindings.findChildViewById(view, id);
        if (subtasks == null) {
            throw missing(view, id);
        }
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new SubtaskEditorBinding((LinearLayout) view, subtasks);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
