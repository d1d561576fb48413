/*
 * Binds a LinearLayout root that holds one required checkbox, includeTasks. bind throws a
 * NullPointerException naming the checkbox id when it is absent, and otherwise returns the root
 * and the checkbox together. The checkbox state is not read or set here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dialog_pending_tasks.xml: the pending tasks confirmation.
 */
public final class DialogPendingTasksBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatCheckBox includeTasks;

    public DialogPendingTasksBinding(LinearLayout root, AppCompatCheckBox includeTasks) {
        this.root = root;
        this.includeTasks = includeTasks;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogPendingTasksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPendingTasksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand only when asked;
        // attachToParent true with a null parent throws at addView.
        View view = inflater.inflate(R.layout.dialog_pending_tasks, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DialogPendingTasksBinding bind(View view) {
        int id;
        id = R.id.includeTasks;
        AppCompatCheckBox includeTasks = ViewBindings.findChildViewById(view, id);
        if (includeTasks == null) {
            throw missing(view, id);
        }
        // The cast throws ClassCastException unless the view is the dialog's LinearLayout root.
        return new DialogPendingTasksBinding((LinearLayout) view, includeTasks);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
