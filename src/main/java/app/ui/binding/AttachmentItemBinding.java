/*
 * Gives typed access to the attachment row's views. inflate turns the layout into a view tree and
 * hands it to bind, which finds the name text view under the root and wraps both in one binding.
 * The root must be a ConstraintLayout, because bind casts it, and getRoot returns that same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/attachment_item.xml: one attachment row.
 */
public final class AttachmentItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView name;

    public AttachmentItemBinding(ConstraintLayout root, AppCompatTextView name) {
        this.root = root;
        this.name = name;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AttachmentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached, so its layout params come from parent when one is given. When
     * attachToParent is true, parent must be non-null, because the view is added to it only
     * afterwards.
     */
    public static AttachmentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.attachment_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static AttachmentItemBinding bind(View view) {
        int id;
        id = R.id.name;
        AppCompatTextView name = ViewBindings.findChildViewById(view, id);
        if (name == null) {
            throw missing(view, id);
        }
        return new AttachmentItemBinding((ConstraintLayout) view, name);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
