/*
 * Wraps an inflated dashboard list header: a LinearLayout root with one required child, secondary.
 * inflate builds it from the layout and passes it to bind, which throws a NullPointerException
 * naming the id when that child is absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/dashboard_list_header.xml: the separator after a dashboard group and its
 * secondary view.
 */
public final class ListHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final View secondary;

    public ListHeaderBinding(LinearLayout root, View secondary) {
        this.root = root;
        this.secondary = secondary;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ListHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. Inflating without attaching keeps the
     * returned view the header itself, so the root cast in bind holds.
     */
    public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dashboard_list_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ListHeaderBinding bind(View view) {
        int id = R.id.secondary;
        View secondary = ViewBindings.findChildViewById(view, id);
        if (secondary == null) {
            throw missing(view, id);
        }
        // A root that is not a LinearLayout fails here with a ClassCastException.
        return new ListHeaderBinding((LinearLayout) view, secondary);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
