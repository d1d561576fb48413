/*
 * Binds the bootstrap layout, whose root FrameLayout is its only view: inflate builds the tree and
 * bind wraps it, with container and root naming the same view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prilera.R;

/**
 * Holds the views of layout/activity_bootstrap.xml: the container of the start screen.
 */
public final class ActivityBootstrapBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout container;

    public ActivityBootstrapBinding(FrameLayout root) {
        this.root = root;
        // container is no separate child; it aliases the root.
        this.container = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityBootstrapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since the view is added to it after
     * inflation.
     */
    public static ActivityBootstrapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_bootstrap, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child view by id; a missing one is reported by its id name.
    public static ActivityBootstrapBinding bind(View view) {
        int id;
        // No child is looked up, so bind never throws for a missing view; only a root that is not
        // a FrameLayout fails, at this cast.
        return new ActivityBootstrapBinding((FrameLayout) view);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
