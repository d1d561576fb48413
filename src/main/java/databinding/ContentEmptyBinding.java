/*
 * Binds the empty-state layout: bind finds the icon and message inside the LinearLayout root,
 * throws for the first absent, and returns a binding in which layout and root name the same view.
 */
package databinding;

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
 * Holds the views of layout/content_empty.xml: the empty state of a content screen.
 */
public final class ContentEmptyBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout layout;
    public final AppCompatImageView icon;
    public final AppCompatTextView message;

    public ContentEmptyBinding(LinearLayout root, AppCompatImageView icon, AppCompatTextView message) {
        this.root = root;
        // layout is the root itself, not a child; both fields point at the same LinearLayout.
        this.layout = root;
        this.icon = icon;
        this.message = message;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ContentEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and then added only when attachToParent is true; a null
     * parent together with true fails at addView.
     */
    public static ContentEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.content_empty, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ContentEmptyBinding bind(View view) {
        int id;
        // The icon is looked up first, so if both views are absent the error names the icon's id.
        id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            throw missing(view, id);
        }
        id = R.id.message;
        AppCompatTextView message = ViewBindings.findChildViewById(view, id);
        if (message == null) {
            throw missing(view, id);
        }
        // Throws ClassCastException if the inflated root is not a LinearLayout.
        return new ContentEmptyBinding((LinearLayout) view, icon, message);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
