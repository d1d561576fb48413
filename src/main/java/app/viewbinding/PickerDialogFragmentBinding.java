/*
 * Wraps the inflated picker dialog container, a FrameLayout with no child views to look up.
 * inflate builds it from the layout, and bind only casts it to the root.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/picker_dialog_fragment.xml: the container of a picker dialog.
 */
public final class PickerDialogFragmentBinding implements ViewBinding {
    public final FrameLayout root;

    public PickerDialogFragmentBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static PickerDialogFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only lends layout params to the inflated view. The view is added to the parent
     * only when attachToParent is true, which then needs a non-null parent.
     */
    public static PickerDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.picker_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static PickerDialogFragmentBinding bind(View view) {
        int id;
        // Nothing is looked up, so this fails only when the root is not a FrameLayout, with a
        // ClassCastException.
        return new PickerDialogFragmentBinding((FrameLayout) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
