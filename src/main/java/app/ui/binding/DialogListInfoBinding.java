/*
 * Wraps the inflated add-task-by-email dialog: a message text, an email field and a copy image
 * button under a LinearLayout root. The inflate overloads build the view and pass it to bind,
 * which looks up the three children by id and fails on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dialog_list_info.xml: the add-task-by-email dialog.
 */
public final class DialogListInfoBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatTextView message;
    public final AppCompatEditText email;
    public final AppCompatImageButton copyButton;

    public DialogListInfoBinding(LinearLayout root, AppCompatTextView message, AppCompatEditText email, AppCompatImageButton copyButton) {
        this.root = root;
        this.message = message;
        this.email = email;
        this.copyButton = copyButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogListInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the view by hand only when attachToParent is true, so parent must
     * then be non-null.
     */
    public static DialogListInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_list_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static DialogListInfoBinding bind(View view) {
        // Lookups run in the order message, email, copyButton, and the shared id variable lets
        // missing name the one that failed.
        int id;
        id = R.id.message;
        AppCompatTextView message = ViewBindings.findChildViewById(view, id);
        if (message == null) {
            throw missing(view, id);
        }
        id = R.id.email;
        AppCompatEditText email = ViewBindings.findChildViewById(view, id);
        if (email == null) {
            throw missing(view, id);
        }
        id = R.id.copyButton;
        AppCompatImageButton copyButton = ViewBindings.findChildViewById(view, id);
        if (copyButton == null) {
            throw missing(view, id);
        }
        // The cast assumes the layout's top view is a LinearLayout; any other type throws
        // ClassCastException.
        return new DialogListInfoBinding((LinearLayout) view, message, email, copyButton);
    }

    /**
     * Returns rather than throws, so the exception comes from the caller's throw. getResourceName
     * turns the int id into a readable name for the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
