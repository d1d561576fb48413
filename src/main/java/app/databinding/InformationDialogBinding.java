/*
 * Binds the information dialog layout to typed fields for its icon, title and description. inflate
 * creates the layout without attaching it, adds it to the parent only on request, then passes it
 * to bind. bind resolves each required child and wraps it, with the LinearLayout root, in one
 * holder. The first child that is not found stops binding with a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/information_dialog.xml: icon (num2), title (expr) and description (num).
 */
public final class InformationDialogBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView num2;
    public final AppCompatTextView expr;
    public final AppCompatTextView num;

    public InformationDialogBinding(LinearLayout root, AppCompatImageView num2, AppCompatTextView expr, AppCompatTextView num) {
        this.root = root;
        this.num2 = num2;
        this.expr = expr;
        this.num = num;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parent is given here, so the root gets no layout params from a container.
     */
    public static InformationDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InformationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent instead of the layout's root.
        // Passing false keeps the returned view the root, which bind casts to LinearLayout.
        View view = inflater.inflate(R.layout.information_dialog, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent; the one-argument inflate never asks for it.
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static InformationDialogBinding bind(View view) {
        // id always holds the lookup in progress, so a throw names exactly the child that failed.
        int id;
        id = R.id.num2;
        AppCompatImageView num2 = ViewBindings.findChildViewById(view, id);
        if (num2 == null) {
            throw missing(view, id);
        }
        id = R.id.expr;
        AppCompatTextView expr = ViewBindings.findChildViewById(view, id);
        if (expr == null) {
            throw missing(view, id);
        }
        id = R.id.num;
        AppCompatTextView num = ViewBindings.findChildViewById(view, id);
        if (num == null) {
            throw missing(view, id);
        }
        // The layout's root must be a LinearLayout, or this cast fails with ClassCastException.
        return new InformationDialogBinding((LinearLayout) view, num2, expr, num);
    }

    /**
     * The exception is returned rather than thrown, so each call site can write throw and end its
     * branch.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
