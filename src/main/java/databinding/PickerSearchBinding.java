/*
 * Wraps the picker search layout, giving callers its image button and its text field as typed
 * fields next to the ConstraintLayout root. inflate builds the views and passes them to bind; bind
 * looks up the button before the input and constructs the holder only after both are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/picker_search.xml: the search field of a picker.
 */
public final class PickerSearchBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton button;
    public final AppCompatEditText input;

    public PickerSearchBinding(ConstraintLayout root, AppCompatImageButton button, AppCompatEditText input) {
        this.root = root;
        this.button = button;
        this.input = input;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static PickerSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it; with
     * false a null parent is allowed, as the one-argument inflate shows.
     */
    public static PickerSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.picker_search, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static PickerSearchBinding bind(View view) {
        // Lookups run in a fixed order and the first miss throws, so if both button and input are
        // absent, the message names only the button's id.
        int id;
        id = R.id.button;
        AppCompatImageButton button = ViewBindings.findChildViewById(view, id);
        if (button == null) {
            throw missing(view, id);
        }
        id = R.id.input;
        AppCompatEditText input = ViewBindings.findChildViewById(view, id);
        if (input == null) {
            throw missing(view, id);
        }
        return new PickerSearchBinding((ConstraintLayout) view, button, input);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
