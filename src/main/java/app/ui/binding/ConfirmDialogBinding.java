/*
 * Binds the confirmation dialog's layout. bind finds its single checkbox under a LinearLayout
 * root, and the constructor stores the root and the checkbox under several names each.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/confirm_dialog.xml: a confirmation message with one checkbox; the root is also read as content, layout or options.
 */
public final class ConfirmDialogBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout content;
    public final LinearLayout layout;
    public final LinearLayout options;
    public final AppCompatCheckBox checkbox;
    public final AppCompatCheckBox option;

    /**
     * content, layout and options are all this same root, and option is the same checkbox, so a
     * change made through one name is seen through the others.
     */
    public ConfirmDialogBinding(LinearLayout root, AppCompatCheckBox checkbox) {
        this.root = root;
        this.content = root;
        this.layout = root;
        this.options = root;
        this.checkbox = checkbox;
        this.option = checkbox;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ConfirmDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, since the view is added to it after
     * inflation.
     */
    public static ConfirmDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ConfirmDialogBinding bind(View view) {
        int id;
        // The checkbox is the only child looked up. A layout without it makes bind throw with the
        // checkbox id's resource name, and a root that is not a LinearLayout fails at the cast
        // below.
        id = R.id.checkbox;
        AppCompatCheckBox checkbox = ViewBindings.findChildViewById(view, id);
        if (checkbox == null) {
            throw missing(view, id);
        }
        return new ConfirmDialogBinding((LinearLayout) view, checkbox);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
